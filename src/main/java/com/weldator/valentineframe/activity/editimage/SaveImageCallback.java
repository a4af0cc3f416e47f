package com.weldator.valentineframe.activity.editimage;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.weldator.valentineframe.activity.ResultActivity;

import app.moregame.model.SharedImageHolder;
import app.photo.core.editor.SaveCallback;
import app.ads.InstallHelper;

/**
 * Ends a save. On success the new file is scanned into the gallery and the result screen opens
 * over the saved-images folder. On failure it shows a message, logs the event, closes the progress
 * dialog and records saveSucceeded as false.
 */
public class SaveImageCallback implements SaveCallback {
    public final SaveImageRunnable runnable;

    public SaveImageCallback(SaveImageRunnable saveImageRunnable) {
        this.runnable = saveImageRunnable;
    }

    @Override
    public void onSaveSucceeded(@NonNull Bitmap bitmap) {
        InstallHelper.Companion.refreshGallery(runnable.activity.getApplicationContext(), SharedImageHolder.getInstance().imagePath);
        runnable.activity.dismissDialog();
        runnable.activity.saveSucceeded = true;
        ResultActivity.Companion.launchWithFolder(runnable.activity);
    }

    @Override
    public void onSaveFailed(@NonNull Exception e) {
        DecorateImageActivity.showErrorMessage(runnable.activity, "Save Failed");
        InstallHelper.Companion.logEvent(runnable.activity.getApplicationContext(),"saveImageFailed");
        runnable.activity.dismissDialog();
        runnable.activity.saveSucceeded = false;
    }
}
