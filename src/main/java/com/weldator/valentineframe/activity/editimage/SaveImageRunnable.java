/*
 * Saves the edited image as a PNG named by the current time (yyyyMMdd_HH_mm_ss) in folderName
 * under external storage, creating the folder when needed. On M or later it returns without saving
 * when write permission is missing.
 */
package com.weldator.valentineframe.activity.editimage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.ads.DateUtils;
import app.moregame.model.SharedImageHolder;

import java.io.File;

public class SaveImageRunnable implements Runnable {
    public final DecorateImageActivity activity;

    public SaveImageRunnable(DecorateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + SharedImageHolder.getInstance().folderName;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        String saveImageFileName = path + File.separator + DateUtils.Companion.formatDate(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") +".png";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        return;
    }
        // Stored before saving so SaveImageCallback can refresh the gallery with this path.
        SharedImageHolder.getInstance().imagePath = saveImageFileName;
        activity.photoEditor.saveImage(saveImageFileName, new SaveImageCallback(this));
}
}
