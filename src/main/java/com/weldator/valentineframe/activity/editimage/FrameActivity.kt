/*
 * Lets the user place a chosen photo under a decorative frame and save the result as an image
 * file. State passes between screens through the SharedImageHolder singleton: the selected frame,
 * the chosen bitmap, the folder name, the event name and the saved path. Three broadcast
 * receivers, registered at the end of onCreate and unregistered in onDestroy, reload the frame,
 * swap in a new photo, or close the screen and clear the holder. Saving runs in order: saveImage
 * waits two seconds, then SaveImageTask draws rl_parent on the UI thread, writes the file in the
 * background, and reports back through a static flag.
 */
package com.weldator.valentineframe.activity.editimage

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.weldator.valentineframe.R
import com.weldator.valentineframe.activity.ResultActivity

import app.moregame.DialogActivity
import app.moregame.Constants
import com.weldator.valentineframe.R.id as ViewIds
import app.moregame.view.ImageChoosingView
import app.moregame.model.SharedImageHolder
import app.moregame.model.ViewType
import app.moregame.editor.FrameBorderCallback
import app.moregame.editor.FrameEditor
import app.moregame.editor.ImageTouchListener
import app.photo.core.editor.SaveSettings
import app.ads.AppSettings
import app.ads.DateUtils
import app.moregame.ads.ImageUtils
import app.ads.InstallHelper
import app.frame.core.util.StatusBarUtils

import imaging.util.BitmapProcessor

import java.io.File
import java.io.FileOutputStream

class FrameActivity : DialogActivity() {

    /**
     * Created in onCreate and added to frame_control before it is handed to the FrameEditor
     * builder, so it must exist before frameEditor does.
     */
    private lateinit var imageChoosingView: ImageChoosingView
    /**
     * addMainImage works directly on this editor's container, views list and currentView instead
     * of going through a method that adds an image.
     */
    private lateinit var frameEditor: FrameEditor
    /**
     * Built in onCreate with processing on and quality 80, and read only by
     * SaveImageTask.doInBackground.
     */
    private lateinit var saveSettings: SaveSettings

    companion object Companion {

        /**
         * Lives in the companion object, so it is shared by every instance. doInBackground writes
         * it and onPostExecute reads it to choose between the success and error branches.
         */
        private var isSaveSucceeded: Boolean = false

        fun setSaveSucceeded(value: Boolean) {
            isSaveSucceeded = value
        }

        fun isSaveSucceeded(): Boolean {
            return isSaveSucceeded
        }

        /**
         * The receivers registered in onCreate filter on these three action strings. Each
         * broadcast with a matching action runs the matching receiver.
         */
        fun getForceQuitAction(): String {
            return "forceQuit"
        }

        fun getChangeFrameAction(): String {
            return "change_frame"
        }

        fun getPassedBitmapAction(): String {
            return "passed_bitmap"
        }

        fun start(activity: Activity) {
            val starter = Intent(activity, FrameActivity::class.java)
            activity.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)
        setContentView(R.layout.activity_frame)

        InstallHelper.logEvent(applicationContext,"frame_open_screen")

        findViewById<ImageView>(ViewIds.img_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(ViewIds.btn_save).setOnClickListener {
            saveImage()
        }

        // No activity result is handled here. A new frame is shown only when the change_frame
        // broadcast runs loadFrameImage again.
        findViewById<LinearLayout>(ViewIds.nav_frames).setOnClickListener {
            ChooseFrameActivity.launch(this)
        }

        // The add icon and the images tab both lead to changeImage, so both ask for confirmation
        // once a photo exists.
        findViewById<ImageView>(ViewIds.img_add).setOnClickListener {
            changeImage()
        }

        findViewById<LinearLayout>(ViewIds.nav_images).setOnClickListener {
            changeImage()
        }

        findViewById<LinearLayout>(ViewIds.btn_decorate_image).setOnClickListener {
            DecorateImageActivity.openEditor(this)
        }



        val frameControl = findViewById<RelativeLayout>(ViewIds.frame_control)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        imageChoosingView = ImageChoosingView(applicationContext)
        frameControl.addView(imageChoosingView, params)

        // Must follow the addView above. The editor wraps imageChoosingView, and addMainImage
        // later inflates photo views into its container.
        frameEditor = FrameEditor(FrameEditor.Builder(applicationContext, imageChoosingView))

        // Runs before addMainImage. If the frame cannot be decoded it finishes the activity. The
        // delayed addMainImage body still runs afterwards.
        loadFrameImage()

        addMainImage()

        // The force-quit receiver sets this back to false.
        SharedImageHolder.getInstance().setActive(true)
        saveSettings = SaveSettings.Builder().apply {
            setTransparencyEnabled(true)
            setProcessBitmap(true)
            setQuality(80)
        }.build()


        // Each receiver is registered exactly once here and unregistered once in onDestroy, so the
        // two calls stay paired.
        registerReceiver(passedBitmapReceiver, IntentFilter(getPassedBitmapAction()))
        registerReceiver(changeFrameReceiver, IntentFilter(getChangeFrameAction()))
        registerReceiver(forceQuitReceiver, IntentFilter(getForceQuitAction()))

    }

    private val changeFrameReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadFrameImage()
        }
    }

    private val passedBitmapReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            addMainImage()
        }
    }

    /**
     * finish() does not return early, so the holder is still cleared after it. The next screen
     * then finds no bitmap, path or event name.
     */
    private val forceQuitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
            SharedImageHolder.getInstance().setActive(false)

            SharedImageHolder.getInstance().apply {
                eventName = ""
                imagePath = ""
                bitmap = null
            }

        }
    }



    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(passedBitmapReceiver)
        unregisterReceiver(changeFrameReceiver)
        unregisterReceiver(forceQuitReceiver)
    }

    /**
     * Shows a progress dialog, waits 1000 ms on the main looper, then reads the holder's bitmap.
     * If the bitmap is null, it only logs and closes the dialog. If a tracked current view exists,
     * the whole container is cleared and that view is dropped from views, so each call replaces
     * the photo instead of stacking a second one.
     */
    private fun addMainImage() {
        this.showProgress(getString(R.string.applying_image))
        Handler().postDelayed({
            val imagePath = SharedImageHolder.getInstance().bitmap
            imagePath?.let { bitmap ->
                Log.i("nnnnnnnn", "addMainImage null")
                Log.i("nnnnnnnn", bitmap.toString())
                frameEditor.apply {
                    if (views.size > 0) {
                        currentView?.let { view ->
                            if (views.contains(view)) {
                                container.removeAllViews()
                                views.remove(currentView)
                                listener?.notifyViewRemoved(ViewType.IMAGE, views.size)
                            }
                        }
                    }
                    // Inflated with no parent. The layout params are supplied when it is added to
                    // the container below.
                    val imageRootView = inflater.inflate(R.layout.view_photo_editor_image, null)
                    val imageView =
                        imageRootView.findViewById<ImageView>(R.id.imgPhotoEditorImage)!!
                    val frame = imageRootView.findViewById<FrameLayout>(R.id.frmBorder)

                    // Khong hien san button close
                    val imgClose = imageRootView.findViewById<ImageView>(R.id.imgPhotoEditorClose)
                    imgClose.visibility = View.GONE

                    // Stored so that the next call to addMainImage can find this view and remove
                    // it.
                    currentView = imageRootView
                    imageRootView.tag = ViewType.IMAGE
                    imageView.setImageBitmap(bitmap)

                    // Touch handling gets the editor's container, sizeCallback and imageRect.
                    // FrameBorderCallback links it to this view's frmBorder layout.
                    val touchListener = ImageTouchListener(
                        context,
                        null,
                        container,
                        sizeCallback,
                        imageRect,
                        listener
                    )
                    touchListener.setCallback(FrameBorderCallback(this, frame))
                    imageRootView.setOnTouchListener(touchListener)

                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    container.addView(imageRootView, params)
                    views.add(imageRootView)
                    listener?.notifyViewAdded(ViewType.IMAGE, views.size)

                    // The add icon stays hidden once a photo is placed. changeImage is still
                    // reachable from the images tab.
                    val imgAdd = findViewById<ImageView>(ViewIds.img_add)
                    imgAdd.visibility = View.GONE
                }
            } ?:  Log.i("nnnnnnnn", "bitmap null")
            // Runs whether or not a bitmap was found, so the progress dialog is always closed.
            this.dismissDialog()
        }, 1000)

    }

    /**
     * Decodes the selected frame scaled to referenceWidth in both dimensions, then shows it with
     * Glide. It then sizes rl_parent to the space left on screen. Example: a 1080x1920 screen with
     * a 200 px tool bar and a 150 px toolbar leaves 1080x1570.
     */
    private fun loadFrameImage() {
        val bitmap = ImageUtils.loadScaledBitmap(
            applicationContext,
            SharedImageHolder.getInstance().selectedFrame,
            Constants.referenceWidth, Constants.referenceWidth
        )
        // The toast is shown after finish(), which is allowed because finish() only schedules the
        // activity to close.
        if (bitmap == null) {
            finish()
            showToast(getString(R.string.open_image_error))
            return
        }
        val imgFrame = findViewById<ImageView>(ViewIds.img_frame)
        Glide.with(applicationContext).load(bitmap).into(imgFrame)

        // Index 0 holds the screen width and index 1 holds the height.
        val screenSize = ImageUtils.screenSize(this)
        val width = screenSize[0]
        var height = screenSize[1]

        val llTool = findViewById<LinearLayout>(ViewIds.ll_tool)
        height -= llTool.height

        val llToolbar = findViewById<LinearLayout>(ViewIds.ll_toolbar)
        height -= llToolbar.height

        val llPhotoEditorViews = findViewById<RelativeLayout>(ViewIds.rl_parent)
        // rl_parent is the same layout SaveImageTask later draws. Its layoutParams width and
        // height become the size of the saved bitmap.
        scaleViewToBitmap(
            llPhotoEditorViews,
            bitmap,
            width,
            height
        )
    }

    /**
     * Needs a photo in the holder first. The task starts on the thread pool 2000 ms after the
     * progress dialog appears. Errors while starting it are only printed, so the dialog stays
     * open.
     */
    private fun saveImage() {
        if (SharedImageHolder.getInstance().bitmap == null) {
            showToast(getString(R.string.must_choose_image))
        } else {
            this.showProgress(getString(R.string.saving_image))
            try {
                Handler().postDelayed({
                    try {
                        SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }, 2000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    internal inner class SaveImageTask() :
        AsyncTask<Void?, Void?, Void?>() {

        /**
         * Created and drawn in onPreExecute on the UI thread, then compressed in doInBackground.
         */
        var bitmap: Bitmap? = null

        /**
         * Clears each child's frmBorder background and hides its close button so neither shows up
         * in the saved picture. It then draws rl_parent into a new ARGB_8888 bitmap. For example,
         * 1080x1350 params take 1080*1350*4 = 5,832,000 bytes.
         */
        override fun onPreExecute() {
            frameEditor.apply {
                val childCount = container.childCount
                (0 until childCount).forEach {
                    val childAt = container.getChildAt(it)
                    val imageView = childAt.findViewById<FrameLayout>(R.id.frmBorder)
                    imageView?.setBackgroundResource(0)

                    // Tat di nut close truoc khi luu anh
                    val imgClose = childAt.findViewById<ImageView>(R.id.imgPhotoEditorClose)
                    imgClose?.visibility = View.GONE
                }
            }
            bitmap = Bitmap.createBitmap(
                findViewById<RelativeLayout>(ViewIds.rl_parent).layoutParams.width,
                findViewById<RelativeLayout>(ViewIds.rl_parent).layoutParams.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap!!)
            // Lays rl_parent out again at its current bounds just before drawing it to the canvas.
            findViewById<RelativeLayout>(ViewIds.rl_parent).layout(
                findViewById<RelativeLayout>(ViewIds.rl_parent).left,
                findViewById<RelativeLayout>(ViewIds.rl_parent).top,
                findViewById<RelativeLayout>(ViewIds.rl_parent).right,
                findViewById<RelativeLayout>(ViewIds.rl_parent).bottom
            )
            findViewById<RelativeLayout>(ViewIds.rl_parent).draw(canvas)

        }

        /**
         * Writes to externalStorage/folderName/ using a timestamp name with second precision and a
         * .png extension, creating the folder first if needed. Two saves within the same second
         * use the same name. The file is opened without append, so the later save overwrites the
         * earlier one.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val foldPath =
                    Environment.getExternalStorageDirectory().toString() + File.separator + SharedImageHolder.getInstance().folderName
                var dirs = File(foldPath)

                if (!dirs.exists()) {
                    dirs.mkdirs()
                }
                val imagePath =
                    foldPath + File.separator + DateUtils.formatDate(
                        System.currentTimeMillis(),
                        "yyyyMMdd_HH_mm_ss"
                    ) + ".png"
                dirs = File(imagePath)
                val fos = FileOutputStream(dirs, false)

                findViewById<RelativeLayout>(ViewIds.rl_parent)?.let { layout ->
                    bitmap.let { bitmap ->
                        var outBitmap = bitmap
                        // When processing is enabled in saveSettings, BitmapProcessor's output is
                        // what gets compressed, not the drawn bitmap.
                        if (saveSettings.isProcessBitmap()) {
                            outBitmap = BitmapProcessor.process(bitmap)
                        }
                        outBitmap!!.compress(saveSettings.getFormat(), saveSettings.getQuality(), fos)
                    }

                }
                fos.flush()
                fos.close()
                // The same path is kept in the shared holder and passed to refreshGallery.
                SharedImageHolder.getInstance().imagePath = imagePath
                InstallHelper.refreshGallery(applicationContext, imagePath)

                // Set to true only after the stream is flushed and closed. Any exception along the
                // way leaves it false.
                setSaveSucceeded(true)
            } catch (e: Exception) {
                e.printStackTrace()
                setSaveSucceeded(false)
            }

            return null
        }

        /**
         * Runs on the main thread. It closes the progress dialog and branches on the static flag
         * set in doInBackground.
         */
        override fun onPostExecute(unused: Void?) {
            super.onPostExecute(unused)
            dismissDialog()

            if (isSaveSucceeded()) {
                // After a successful save the save button is hidden. The error branch shows it
                // again so the user can retry.
                findViewById<Button>(ViewIds.btn_save).visibility = View.GONE
                showToast(getString(R.string.save_success))
                ResultActivity.launchResult(this@FrameActivity)
                AppSettings.setNoteCreated(this@FrameActivity, true)

                InstallHelper.logEvent(this@FrameActivity, "savee_frame_activity")

                InstallHelper.logEvent(applicationContext, SharedImageHolder.getInstance().eventName)
                InstallHelper.logEvent(applicationContext,"frame_save_image_success")

            } else {
                findViewById<Button>(ViewIds.btn_save).visibility = View.VISIBLE
                showToast(getString(R.string.save_error))
            }


        }

    }

    /**
     * With no photo yet, opens the picker straight away. Otherwise it first asks the user to
     * confirm replacing the current photo.
     */
    private fun changeImage() {
        if (SharedImageHolder.getInstance().bitmap == null) {
            ImagePickerActivity.start(this)
            InstallHelper.logEvent(applicationContext,"frame_choose_image")
        } else {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(getString(R.string.warning))
            dialogBuilder.setMessage(getString(R.string.change_image_warning))
            dialogBuilder.setPositiveButton(getString(R.string.keep_going)) { dialog, _ ->
                InstallHelper.logEvent(applicationContext,"frame_choose_image")
                ImagePickerActivity.start(this)
                dialog.dismiss()
            }
            // Cancel only closes the dialog, and nothing is logged.
            dialogBuilder.setNegativeButton(getString(R.string.cancel), DismissClickListener)
            val alertDialog = dialogBuilder.create()
            alertDialog.show()
        }
    }

    /**
     * Replaces the default back behaviour and does not call super. Only the neutral quit button
     * finishes the activity, and the positive button runs the normal save flow.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.quit_without_save))
        builder.setPositiveButton(getString(R.string.save)) { _, _ ->
            saveImage()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setNeutralButton(getString(R.string.quit_action)) { _, _ ->
            finish()
        }
        builder.create().show()
    }

    /**
     * Holds no state, so one shared instance serves every dialog that only needs to close.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
