/*
 * Shows the image saved at SharedImageHolder's imagePath and lets the user share or delete it.
 * onCreate first decodes the file into a bitmap so it appears at once; if decoding returns null,
 * it shows a toast and finishes. It then starts LoadResultImageTask, which looks for that exact
 * path in MediaStore. The share and delete buttons appear only after that search sets
 * currentImage, and ResultButtonListener depends on this before it uses currentImage. The
 * companion flag reloadPending decides whether back opens ResultFolderActivity and broadcasts
 * reload. confirmDelete deletes the file, asks the scanner to rescan it and broadcasts reload from
 * the scan callback.
 */
package com.weldator.valentineframe.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.moregame.DialogActivity
import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.model.FolderItem
import app.moregame.model.SharedImageHolder
import app.moregame.ads.ImageUtils
import app.ads.InstallHelper
import app.frame.core.util.StatusBarUtils
import com.bumptech.glide.Glide
import com.weldator.valentineframe.R
import com.weldator.valentineframe.activity.editimage.FrameActivity
import com.jsibbold.zoomage.ZoomageView
import app.ads.NativeAdHelper
import java.io.File

class ResultActivity : DialogActivity() {

    /**
     * Stays null until LoadResultImageTask finds the path in MediaStore; it is written on the
     * background thread and read on the UI thread afterwards.
     */
    var currentImage: FolderItem? = null

    companion object {
        /**
         * Shared by all instances. launchResult sets it, and onBackPressed then opens the folder
         * screen, broadcasts "reload" and clears it.
         */
        var reloadPending: Boolean = false

        fun launchResult(activity: Activity) {
            reloadPending = true

            val resultIntent = Intent(activity, ResultActivity::class.java)
            activity.startActivity(resultIntent)
        }

        /**
         * Starts the folder screen and then this screen on top of it without setting
         * reloadPending, so back only finishes this screen and shows the folder screen under it;
         * it also logs a create_image event.
         */
        fun launchWithFolder(activity: Activity) {

            val folderIntent = Intent(activity, ResultFolderActivity::class.java)
            activity.startActivity(folderIntent)

            val resultIntent = Intent(activity, ResultActivity::class.java)
            activity.startActivity(resultIntent)

            InstallHelper.logEvent(activity, "create_image")

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)

        setContentView(R.layout.activity_result)

        val currentPath = SharedImageHolder.getInstance().imagePath

        FrameActivity.getForceQuitAction()
        sendBroadcast(Intent("forceQuit"))

        Log.i("mmmmmmm", currentPath)

        // The decoded bitmap is shown right away, before the MediaStore lookup finishes.
        val bmp: Bitmap? = ImageUtils.decodeBitmap(currentPath, 1000, 1000)

        if (bmp != null) {

            findViewById<ZoomageView>(ViewIds.img_result).setImageBitmap(bmp)

        } else {
            // When decoding fails, the gallery is refreshed for the path, a toast is shown and
            // finish() is requested; finish() does not return from onCreate, so the setup below
            // still runs.
            InstallHelper.refreshGallery(applicationContext, currentPath)
            showToast(getString(R.string.image_not_exits))
            finish()
        }

        try {
            val lnNative = findViewById<LinearLayout>(ViewIds.lnNative)
            NativeAdHelper.loadBanner(lnNative, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        findViewById<ImageView>(ViewIds.img_back).setOnClickListener(
            ResultButtonListener(
                0,
                this
            )
        )
        findViewById<ImageView>(ViewIds.img_share).setOnClickListener(
            ResultButtonListener(
                1,
                this
            )
        )

        // When the lookup succeeds, a Glide load replaces the decoded bitmap and share and delete
        // are shown.
        LoadResultImageTask(currentPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        findViewById<ImageView>(ViewIds.img_delete).setOnClickListener(
            ResultButtonListener(2, this)
        )

        findViewById<ImageView>(ViewIds.img_delete).setOnTouchListener(touchListener)
        findViewById<ImageView>(ViewIds.img_share).setOnTouchListener(touchListener)

        // Both stay hidden until the lookup succeeds, so the delete listener's currentImage!! does
        // not run while currentImage is null.
        findViewById<ImageView>(ViewIds.img_share).visibility = View.GONE
        findViewById<ImageView>(ViewIds.img_delete).visibility = View.GONE
    }

    /**
     * When reloadPending is set, the folder screen is opened and a "reload" broadcast is sent
     * before this screen closes, and the flag is cleared.
     */
    override fun onBackPressed() {
        if (reloadPending) {
            reloadPending = false
            ResultFolderActivity.start(this)

            sendBroadcast(Intent("reload"))
        }
        finish()
    }

    @SuppressLint("StaticFieldLeak")
    inner class LoadResultImageTask(private val imagePath: String) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg voids: Void?): Void? {
            // Walks every external image, newest first, and compares each full path for exact
            // equality with imagePath.
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media.DATA
            )

            val cursor = contentResolver.query(
                uri, projection, null,
                null, "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )

            Log.i("ooooo", ResultFolderActivity::class.toString() + cursor)

            if (cursor != null) {
                try {
                    val dataColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

                    while (cursor.moveToNext()) {

                        val path = cursor.getString(dataColumn)

                        // The loop does not stop at a match, so when several rows carry the same
                        // path the last one read sets currentImage.
                        if (path.equals(imagePath)) {

                            Log.i("mmmmmmm", path)
                            currentImage = FolderItem(path, false, null)

                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.i("ooooo", ResultFolderActivity::class.toString() + e.message)
                }
                // Closed after the try, so the cursor is closed even when reading a row throws.
                cursor.close()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // If the path is not in MediaStore, the decoded bitmap stays on screen and share and
            // delete remain hidden.
            if (currentImage != null) {

                Glide.with(applicationContext).load(currentImage!!.path)
                    .into(findViewById<ZoomageView>(ViewIds.img_result))

                findViewById<ImageView>(ViewIds.img_share).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.img_delete).visibility = View.VISIBLE

            }

        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

    }

    /**
     * Key 0 acts as back, key 1 shares the current image when there is one, key 2 asks before
     * deleting, and any other key throws IllegalStateException.
     */
    class ResultButtonListener(private val key: Int, private val activity: ResultActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (key) {
                0 -> activity.onBackPressed()
                1 -> {

                    if (activity.currentImage != null)
                        InstallHelper.shareImage(activity.applicationContext, activity.currentImage!!.path)
                }

                2 -> {
                    activity.confirmDelete(activity.currentImage!!.path)
                }

                else -> throw IllegalStateException()

            }
        }

    }

    /**
     * Asks for confirmation first. On Delete it shows progress and deletes the file, and if that
     * succeeds it asks MediaScannerConnection to rescan the path so the gallery drops the image.
     */
    fun confirmDelete(imagePath: String) {

        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.delete_image_confirm))
        builder.setPositiveButton(getString(R.string.delete)) { dialog, id ->
            showProgress(getString(R.string.delete_images))

            try {
                val file = File(imagePath)

                // When the file is missing or delete() returns false, only the dialogs are
                // dismissed.
                if (file.exists()) {
                    if (file.delete()) {

                        // Delete image from Android Gallery
                        MediaScannerConnection.scanFile(
                            applicationContext,
                            arrayOf(imagePath),
                            null
                        ) { path: String?, uri: Uri? ->

                            sendBroadcast(Intent("reload"))

                            dismissDialog()
                            showToast(getString(R.string.delete_success))
                        }
                        // The activity finishes right after the scan starts, without waiting for
                        // it; the callback later broadcasts reload, dismisses progress and shows
                        // the success toast.
                        finish()
                    } else dismissDialog()
                } else dismissDialog()
            } catch (e: java.lang.Exception) {
                // An exception from File or delete() is only printed.
                e.printStackTrace()
            }

            // The confirmation dialog is closed in every case, including after an exception.
            dialog.dismiss()
        }
        builder.setNegativeButton(
            getString(R.string.cancel),
            DismissListener
        )
        builder.create().show()
    }

    /**
     * It holds no state, so this one shared object serves as the Cancel handler for every dialog.
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
