package com.weldator.valentineframe.activity.editimage;

import androidx.annotation.NonNull;

import app.photo.core.editor.PhotoEditor;
import app.ads.InstallHelper;

/**
 * Handles only save failure: shows a message, logs the event, closes the progress dialog and
 * records saveSucceeded as false.
 */
public class SaveImageCallback implements PhotoEditor.OnSaveListener {
    public final SaveImageRunnable runnable;

    public SaveImageCallback(SaveImageRunnable saveImageRunnable) {
        this.runnable = saveImageRunnable;
    }

    @Override
    public void onSaveFailed(@NonNull Exception e) {
        DecorateImageActivity.showErrorMessage(runnable.activity, "Save Failed");
        InstallHelper.Analytics.logEvent(runnable.activity.getApplicationContext(),"saveImageFailed");
        runnable.activity.dismissDialog();
        runnable.activity.saveSucceeded = false;
    }
}
