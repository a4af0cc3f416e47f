/*
 * Lets the user pick one image from a folder-grouped grid of device images, the camera or the
 * system gallery, and hands it to the editor that SharedImageHolder.editorMode names. Every path
 * decodes a full bitmap and a small thumbnail into SharedImageHolder. It then either broadcasts so
 * the frame editor reloads or opens the decorate editor, and finally closes this picker. The
 * MediaStore scan runs in LoadImagesTask off the main thread, and the adapters are refreshed only
 * in onPostExecute. Camera capture writes to cameraImageUri, which is kept across recreation
 * through the saved state.
 */
package com.weldator.valentineframe.activity.editimage

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldator.valentineframe.R
import com.weldator.valentineframe.customview.FitWidthRelativeLayout

import app.ads.NativeAdHelper

import app.moregame.DialogActivity
import com.weldator.valentineframe.R.id as ViewIds
import app.editor.listener.ImagePickerCallback
import app.moregame.model.EditorMode
import app.moregame.model.FolderItem
import app.moregame.model.SharedImageHolder
import app.picker.adapter.FolderAdapter
import app.picker.adapter.SingleImagePickerAdapter
import app.moregame.ads.ImageUtils
import app.ads.InstallHelper
import app.frame.core.util.StatusBarUtils

import java.io.File
import java.io.IOException
import java.net.URI

/**
 * As the grid adapter's FilterResultListener, a tap on a grid image arrives at onFilterResult with
 * that image's file path.
 */
class ImagePickerActivity : DialogActivity(), SingleImagePickerAdapter.FilterResultListener {

    /**
     * Both adapters are built in onCreate before LoadImagesTask starts, because onPostExecute
     * notifies them.
     */
    lateinit var imageAdapter: SingleImagePickerAdapter
    lateinit var folderAdapter: FolderAdapter

    /**
     * The scan first adds a placeholder entry with an empty name and no thumbnail. It then adds
     * one entry per distinct parent folder whose thumbnail decoded.
     */
    val allImages = ArrayList<FolderItem>()
    /**
     * Holds every existing image file found by the scan, newest first, as non-folder items. The
     * grid adapter is built over this same list, so the background additions appear after
     * notifyDataSetChanged.
     */
    val folderImages = ArrayList<FolderItem>()

    /**
     * Number of grid columns, and also the divisor for the camera and gallery tile sizes.
     */
    private var spanCount = 4
    /**
     * Permission codes come back through onRequestPermissionsResult and the 300x codes through
     * onActivityResult, so the codes within each group must differ.
     */
    private val cameraPermissionRequest = 2003
    private val storagePermissionRequest = 2002
    private val galleryPermissionRequest = 2004
    private val cameraCaptureRequest = 3001
    private val galleryPickRequest = 3002
    /**
     * Set by launchCameraIntent and read by onActivityResult after capture. It is left unchanged
     * if InstallHelper.createImageUri throws IOException.
     */
    private var cameraImageUri: Uri? = null


    /**
     * Logs the selection with the current editor mode, then routes the path to the matching
     * editor. In any other mode the tap is ignored and the picker stays open.
     */
    override fun onFilterResult(path: String) {
        val bundle = Bundle()
        bundle.putString("activtyType", SharedImageHolder.getInstance().editorMode.toString())
        InstallHelper.logEvent(
            applicationContext, "selectImage", bundle
        )
        when (SharedImageHolder.getInstance().editorMode) {
            EditorMode.FRAME_EDITOR -> {
                openFrameEditor(path)
            }

            EditorMode.DECORATE_IMAGE -> {
                openDecorateImage(path)
            }

            else -> {
                return
            }

        }
    }

    /**
     * The bitmap and a 100x100 thumbnail are stored before the broadcasts, so receivers of
     * "passed_bitmap" and "changeImageSource" read the new image; then the picker closes.
     */
    fun openFrameEditor(path: String) {
        val bitmap = ImageUtils.decodeBitmap(applicationContext, path)
        SharedImageHolder.getInstance().bitmap = bitmap
        // set thumbnail reference
        val thumbnail = ImageUtils.decodeThumbnail(path, 100, 100)
        SharedImageHolder.getInstance().setThumbnail(thumbnail)
        FrameActivity.getPassedBitmapAction()
        sendBroadcast(Intent("passed_bitmap"))
        sendBroadcast(Intent("changeImageSource"))
        onBackPressed()
    }

    /**
     * Same decoding as openFrameEditor, but it starts the decorate editor directly instead of
     * broadcasting, then finishes the picker.
     */
    fun openDecorateImage(path: String) {
        val bitmap = ImageUtils.decodeBitmap(applicationContext, path)
        SharedImageHolder.getInstance().bitmap = bitmap
        // set thumbnail reference
        val thumbnail = ImageUtils.decodeThumbnail(path, 100, 100)
        SharedImageHolder.getInstance().setThumbnail(thumbnail)
        DecorateImageActivity.openEditor(this)
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("aaaa", "onActivityResult")
        // Relies on cameraImageUri still holding the URI that launchCameraIntent passed as
        // EXTRA_OUTPUT; onSaveInstanceState keeps it when the picker is recreated.
        if (requestCode == cameraCaptureRequest) {
            if (resultCode == Activity.RESULT_OK) {
                when (SharedImageHolder.getInstance().editorMode) {
                    EditorMode.FRAME_EDITOR -> {
                        applyUriToFrame(cameraImageUri!!)
                    }

                    EditorMode.DECORATE_IMAGE -> {
                        applyUriToDecorate(cameraImageUri!!)
                    }

                    else -> {}

                }

            } else {
                // On cancel the capture target is deleted. A non-file URI, or a null one rendered
                // as the text "null", makes File(URI) throw, and that is only logged.
                try {
                    val file = File(URI.create(cameraImageUri.toString()))
                    file.delete()
                } catch (e: Exception) {
                    Log.i("oooooo", "Failed to delete temp file: ${cameraImageUri.toString()}")
                }

            }
        } else if (requestCode == galleryPickRequest) {
            // Only RESULT_OK is handled, so a cancelled gallery pick leaves the picker open. The
            // chosen image URI is read from data.data.
            if (resultCode == Activity.RESULT_OK) {
                Log.i("aaaaa", "uri" + data!!.data)
                when (SharedImageHolder.getInstance().editorMode) {
                    EditorMode.FRAME_EDITOR -> {
                        applyUriToFrame(data.data!!)
                    }

                    EditorMode.DECORATE_IMAGE -> {
                        applyUriToDecorate(data.data!!)
                    }

                    else -> {}

                }

            }
        } else {
            // Request codes this class does not own go to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back just finishes. The apply and open methods call this to close the picker after handing
     * off the image.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the pending camera target, so onActivityResult can still find it if the activity
        // is recreated while the camera app is in front.
        outState.putParcelable("cameraImageUri", cameraImageUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first; it is null on a fresh start.
        cameraImageUri = savedInstanceState?.getParcelable("cameraImageUri")
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)

        setContentView(R.layout.activity_all_image)

        InstallHelper.logEvent(applicationContext, "")

        // initialize single image picker adapter
        imageAdapter = SingleImagePickerAdapter(this, applicationContext, folderImages)
        // Grid taps come back to onFilterResult.
        imageAdapter.listener = this
        val gridLayoutManager = GridLayoutManager(applicationContext, spanCount)
        findViewById<RecyclerView>(ViewIds.image_list).apply {
            layoutManager = gridLayoutManager
            adapter = imageAdapter
        }
        // filter all images when first load
        imageAdapter.filter.filter("")

        // initialize folder picker adapter
        folderAdapter = FolderAdapter(this, allImages, spanCount)
        val linearLayoutManager = LinearLayoutManager(
            applicationContext,
            RecyclerView.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(ViewIds.folder_list).apply {
            layoutManager = linearLayoutManager
            adapter = folderAdapter
        }
        folderAdapter.listener = ImagePickerCallback(this)

        // trigger load all the images
        LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        // back button
        findViewById<ImageView>(ViewIds.img_back).setOnClickListener {
            onBackPressed()
        }

        // buttons
        val btnCamera = findViewById<FitWidthRelativeLayout>(R.id.rl_camera)
        val btnGallery = findViewById<FitWidthRelativeLayout>(R.id.rl_gallery)

        // Both tiles are square and one grid column wide: the first value of screenSize divided by
        // spanCount, e.g. 1080 / 4 = 270.
        val dimens = ImageUtils.screenSize(this)
        ImageUtils.setViewSize(btnCamera, dimens[0] / spanCount, dimens[0] / spanCount)
        ImageUtils.setViewSize(btnGallery, dimens[0] / spanCount, dimens[0] / spanCount)

        btnCamera.setOnClickListener {
            // The camera path checks storage permission. If it is missing, it is requested under
            // storagePermissionRequest, and onRequestPermissionsResult launches the camera after a
            // grant.
            if (NativeAdHelper.hasStoragePermission(applicationContext)) {
                launchCameraIntent(applicationContext)
            } else {
                NativeAdHelper.requestPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    storagePermissionRequest
                )
            }
        }
        // The result comes back to onActivityResult under galleryPickRequest. Without storage
        // permission it is requested, and a grant taps the tile again.
        btnGallery.setOnClickListener {
            if (NativeAdHelper.hasStoragePermission(applicationContext)) {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                ).apply {
                    // Limits the picker to images and a single selection.
                    type = "image/*"
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                }
                // Shown through a chooser so the user can pick which gallery app handles
                // ACTION_PICK.
                startActivityForResult(
                    Intent.createChooser(intent, "Select Picture"),
                    galleryPickRequest
                )
            } else {
                NativeAdHelper.requestPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    galleryPermissionRequest
                )
            }
        }
    }

    /**
     * For the storage and camera codes, the camera is launched only when the first grant result is
     * granted and the re-check passes. Otherwise the request is repeated. The gallery code opens
     * the gallery on a grant. An empty grantResults does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == storagePermissionRequest) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (NativeAdHelper.hasStoragePermission(applicationContext)) {
                    launchCameraIntent(applicationContext)
                } else {
                    NativeAdHelper.requestPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        cameraPermissionRequest
                    )
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (requestCode == cameraPermissionRequest) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Under the camera code, camera permission is checked, and a refusal asks for it
                // under the storage code. The two codes therefore hand off to each other until a
                // re-check passes or a grant is refused.
                if (NativeAdHelper.hasCameraPermission(applicationContext)) {
                    launchCameraIntent(applicationContext)
                } else {
                    NativeAdHelper.requestPermission(
                        this,
                        Manifest.permission.CAMERA,
                        storagePermissionRequest
                    )
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (requestCode == galleryPermissionRequest) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-runs the gallery tile's click handler, which now finds the permission and
                // opens the chooser.
                findViewById<FitWidthRelativeLayout>(R.id.rl_gallery).performClick()
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Creates the output URI and grants every activity that handles ACTION_IMAGE_CAPTURE read and
     * write access to it. It then starts capture under cameraCaptureRequest. Nothing starts when
     * no camera app resolves or cameraImageUri is null.
     */
    private fun launchCameraIntent(context: Context) {
        Log.i("cameraX", "version <21")
        try {
            cameraImageUri = InstallHelper.createImageUri(context)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(context.packageManager) != null) {
            Log.i("aaaaaaaa", cameraImageUri.toString())
            cameraImageUri?.let {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                // Grant permission to all compatible apps manually
                try {
                    val resInfoList = context.packageManager.queryIntentActivities(
                        intent, PackageManager.MATCH_DEFAULT_ONLY
                    )
                    // Each handling package gets the grant because the capture app writes into a
                    // URI this app created.
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        context.grantUriPermission(
                            packageName,
                            cameraImageUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    // This sits inside the try, so a failure to start is only printed and the
                    // picker stays open.
                    startActivityForResult(intent, cameraCaptureRequest)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Camera and gallery counterpart of openFrameEditor: it decodes from the URI instead of a file
     * path, then broadcasts and closes the picker the same way.
     */
    fun applyUriToFrame(uri: Uri?) {
        val bitmap = ImageUtils.decodeUriBitmap(applicationContext, uri!!)
        SharedImageHolder.getInstance().bitmap = bitmap
        // set thumbnail reference
        val thumbnail = ImageUtils.decodeUriThumbnail(applicationContext, uri, 100)
        SharedImageHolder.getInstance().setThumbnail(thumbnail)
        FrameActivity.getPassedBitmapAction()
        sendBroadcast(Intent("passed_bitmap"))
        sendBroadcast(Intent("changeImageSource"))
        onBackPressed()
    }

    /**
     * Camera and gallery counterpart of openDecorateImage: it decodes from the URI, then opens the
     * decorate editor and closes the picker.
     */
    fun applyUriToDecorate(uri: Uri?) {
        val bitmap = ImageUtils.decodeUriBitmap(applicationContext, uri!!)
        SharedImageHolder.getInstance().bitmap = bitmap
        // set thumbnail reference
        val thumbnail = ImageUtils.decodeUriThumbnail(applicationContext, uri, 100)
        SharedImageHolder.getInstance().setThumbnail(thumbnail)
        DecorateImageActivity.openEditor(this)
        onBackPressed()
    }

    /**
     * As an inner class it holds this activity and writes straight into its lists and adapters.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadImagesTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // A progress dialog stays up until onPostExecute dismisses it.
            showProgress(getString(R.string.loading_data))
        }

        @SuppressLint("Range")
        override fun doInBackground(vararg params: Void?): Void? {
            val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            // Only the DATA column (the file path) is read, sorted by DATE_ADDED newest first.
            val cursor = contentResolver.query(
                uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            )
            val foldersName: MutableList<String> = ArrayList()
            // The placeholder goes in before any real folder, so it always sits at index 0 of what
            // this scan adds.
            allImages.add(FolderItem("", true, null)) // folder recent
            try {
                if (cursor != null) {
                    val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    while (cursor.moveToNext()) {
                        val path = cursor.getString(columnIndex)
                        Log.i("aaaaa", path)
                        val file = File(path)
                        // Entries whose file is gone from disk are skipped entirely.
                        if (file.exists()) {
                            // A path with no parent throws, and through the catch below this ends
                            // the scan with whatever was gathered so far.
                            val folderName: String = file.parent ?: throw NullPointerException()
                            // A folder gets its tile the first time it is seen, using this image,
                            // which by the sort order is its newest. If that thumbnail fails to
                            // decode, the folder is already recorded and never gets a tile.
                            if (!foldersName.contains(folderName)) {
                                foldersName.add(folderName)
                                val bitmap = ImageUtils.decodeThumbnail(path, 200, 200)
                                if (bitmap != null) {
                                    val folderItem = FolderItem(folderName, true, bitmap)
                                    allImages.add(folderItem)
                                }
                            }
                            val fileItem = FolderItem(path, false, null)
                            folderImages.add(fileItem)
                        }

                    }
                }
            } catch (e: Exception) {
                // Any failure stops the loop but keeps the items already added, and the cursor is
                // still closed below.
                e.printStackTrace()
                Log.i("ooooo", "${ImagePickerActivity::class}${e.message}")
            }
            cursor?.close()
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            dismissDialog()
            // Back on the main thread; the lists were filled in the background, so the adapters
            // learn of them only here.
            imageAdapter.notifyDataSetChanged()
            folderAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Starts the picker with no extras, so the editor mode must already be set in
         * SharedImageHolder for a tap to do anything.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ImagePickerActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
