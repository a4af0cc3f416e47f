/*
 * Drives the frame flow under Robolectric: each test starts an activity the way the app does, then
 * builds the next activity from the intent it started, and checks the shared image holder
 * singleton, broadcasts and files in the picture folder. The holder and folder outlive a test, so
 * setUp clears the holder, recreates the folder and calls TestMediaStore.install with no paths,
 * and a test installs the paths it expects to be found later. AsyncTasks run inline unless a test
 * swaps the executor. The main looper is paused, so steps that post work idle it before asserting.
 */
package com.weldator.valentineframe

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AppSettings
import app.moregame.model.SharedImageHolder
import com.jsibbold.zoomage.ZoomageView
import com.weldator.valentineframe.activity.MainActivity
import com.weldator.valentineframe.activity.ResultActivity
import com.weldator.valentineframe.activity.ResultFolderActivity
import com.weldator.valentineframe.activity.editimage.ChooseFrameActivity
import com.weldator.valentineframe.activity.editimage.DecorateImageActivity
import com.weldator.valentineframe.activity.editimage.FrameActivity
import com.weldator.valentineframe.activity.editimage.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Frame chooser, frame editor, result and saved-images folder, started from the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    private val holder = SharedImageHolder.getInstance()
    /**
     * Files written by png land here, and saved results are asserted to land here too, so both
     * depend on holder.folderName.
     */
    private val folder = File(Environment.getExternalStorageDirectory(), holder.folderName)

    @Before
    fun setUp() {
        // Background work runs on the calling thread, so a load finishes inside the call that
        // starts it; the result test replaces this executor to control when its lookups run.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Granted so that the saving and listing paths that need storage access are the ones being
        // tested.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The holder is a process-wide singleton, so a frame or path set by an earlier test would
        // otherwise leak into this one.
        holder.apply { bitmap = null; imagePath = ""; selectedFrame = "" }
        // png writes here and saves are expected here, so the folder must exist before either
        // happens.
        folder.mkdirs()
        TestMediaStore.install()
    }

    @Test
    fun chooserShowsFramesWithBadgesAndAppliesTheChosenOne() {
        // The column count is written before the chooser is built, and the chooser reads it as the
        // grid's span count, which is why 4 is expected.
        app.getSharedPreferences("settingss_christmas_frame", 0).edit().putInt("grid_collumn", 4).commit()
        var chooser = fromHome(R.id.btn_frame_editor) as ChooseFrameActivity
        var grid = chooser.findViewById<RecyclerView>(R.id.all_frame_list)
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        // Of the 64 tiles, position 44 is the last without a badge and 45 is the first with one.
        assertEquals(64, grid.adapter!!.itemCount)
        assertEquals(View.GONE, tile(grid, 44).findViewById<View>(R.id.img_locked).visibility)
        assertEquals(View.VISIBLE, tile(grid, 45).findViewById<View>(R.id.img_locked).visibility)

        // A video frame plays the rewarded ad (the stand-in rewards at once), then applies.
        tile(grid, 45).findViewById<View>(R.id.img_content).performClick()
        // Runs whatever the click posted, so the applied state can be checked afterwards.
        looper.idle()
        // Frame files are numbered from 01, so position 45 is frame_46.
        assertApplied(chooser, "frames/valentine/frame_46.png")

        // The recommend dialog's watch button applies its frame (free, or after a video) once.
        chooser = fromFrameTool()
        chooser.showRecommendDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_watch).performClick()
        looper.idle()
        // recommendHandled records that the watch button has acted; the next assertion shows the
        // recommended frame is not the frame_01 that fromFrameTool preset.
        assertTrue(holder.recommendHandled)
        assertTrue(holder.selectedFrame != "frames/valentine/frame_01.png")
        assertApplied(chooser, holder.selectedFrame)
        // With recommendHandled already true, a second showRecommendDialog opens nothing new, so
        // the latest dialog is still the same instance.
        val shown = ShadowDialog.getLatestDialog()
        chooser.showRecommendDialog()
        assertTrue(shown === ShadowDialog.getLatestDialog())

        // A VIP user sees no badge, and a tap on the last frame applies it at once, without a video.
        AppSettings.setVip(app, true)
        // The chooser is built again so that its tiles bind with the VIP setting.
        chooser = fromFrameTool()
        grid = chooser.findViewById(R.id.all_frame_list)
        assertEquals(View.GONE, tile(grid, 63).findViewById<View>(R.id.img_locked).visibility)
        tile(grid, 63).findViewById<View>(R.id.img_content).performClick()
        // No looper idle is needed before this check, because for VIP the tap applies the frame
        // directly without any ad step.
        assertApplied(chooser, "frames/valentine/frame_64.png")
    }

    @Test
    fun frameEditorPutsThePhotoUnderTheFrameAndSavesIt() {
        // openEditor taps position 0, which has no badge, so the editor opens without an ad.
        val editor = openEditor()
        click(editor, R.id.btn_save)
        // Saving without a photo only shows a toast; nothing is written and no activity starts.
        assertEquals(editor.getString(R.string.must_choose_image), ShadowToast.getTextOfLatestToast())

        // The photo comes from the picker, straight away while there is none.
        click(editor, R.id.img_add)
        val picker = follow(editor) as ImagePickerActivity
        // The picker is given a 300 px wide blue PNG, which png makes 300 by 225.
        picker.onFilterResult(png("photo.png", Color.BLUE, 300).path)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, editor.findViewById<View>(R.id.img_add).visibility)
        // The frame control's first child is the box that receives touches, and the box's first
        // child is the photo view that moves.
        val box = editor.findViewById<ViewGroup>(R.id.frame_control).getChildAt(0) as ViewGroup
        val photo = box.getChildAt(0)
        // c is the centre of the box, so the first finger starts on the photo.
        val c = box.width / 2f

        // One finger moves it, two rotate and scale it; the border goes when the touch ends.
        val border = photo.findViewById<View>(R.id.frmBorder)
        // A touch down marks the photo as selected by giving its border a background.
        touch(box, MotionEvent.ACTION_DOWN, c to c)
        assertNotNull(border.background)
        // The one-finger drag is 30 px to the right, so translationX is expected to be 30 within 1
        // px.
        touch(box, MotionEvent.ACTION_MOVE, c + 30 to c)
        assertEquals(30f, photo.translationX, 1f)
        // Shifting 1 left by 8 puts pointer index 1 into the action's index bits, so this marks
        // the second finger going down 100 px to the right of the first.
        touch(box, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), c + 30 to c, c + 130 to c)
        // The vector between the fingers turns from (100, 0) to (0, 100), a quarter turn, so the
        // expected rotation is 90 degrees.
        touch(box, MotionEvent.ACTION_MOVE, c + 30 to c, c + 30 to c + 100)
        assertEquals(90f, photo.rotation, 1f)
        // The distance between the fingers goes from 100 to 600 and then 1200, twelve times the
        // start, yet scaleX is expected to end at 2, so the scale stops growing there.
        touch(box, MotionEvent.ACTION_MOVE, c + 30 to c, c + 30 to c + 600)
        touch(box, MotionEvent.ACTION_MOVE, c + 30 to c, c + 30 to c + 1200)
        assertEquals(2f, photo.scaleX, 0.1f)
        // Pointer index 1 lifts first, then the last finger lifts, which ends the touch and
        // removes the border.
        touch(box, MotionEvent.ACTION_POINTER_UP or (1 shl 8), c + 30 to c, c + 30 to c + 1200)
        touch(box, MotionEvent.ACTION_UP, c + 30 to c)
        assertNull(border.background)

        // Replacing the photo asks first; the tools open the chooser and the decorate editor.
        click(editor, R.id.nav_images)
        // Confirming the prompt opens the picker.
        answer(AlertDialog.BUTTON_POSITIVE)
        assertStarted(editor, ImagePickerActivity::class.java)
        click(editor, R.id.nav_frames)
        assertStarted(editor, ChooseFrameActivity::class.java)
        click(editor, R.id.btn_decorate_image)
        assertStarted(editor, DecorateImageActivity::class.java)

        // Save writes the framed photo as a PNG into the app's folder and opens the result.
        // Glide shows the frame from its own threads: wait for it before saving.
        val frameView = editor.findViewById<android.widget.ImageView>(R.id.img_frame)
        // Waits up to 100 times 50 ms, five seconds in all: the sleep lets Glide's threads work,
        // and the idle delivers what they post to the main thread.
        repeat(100) { if (frameView.drawable == null) { Thread.sleep(50); looper.idle() } }
        touch(box, MotionEvent.ACTION_DOWN, c to c)
        StartApp.reached(editor)
        touch(box, MotionEvent.ACTION_UP, c to c)

        click(editor, R.id.btn_save)

        // Three seconds of looper time let the save and the result launch finish.
        looper.idleFor(Duration.ofSeconds(3))
        val saved = File(holder.imagePath)
        assertEquals(folder, saved.parentFile)
        val image = BitmapFactory.decodeFile(saved.path)
        // The centre pixel is the photo's blue, so the photo shows through the middle of the
        // frame.
        assertEquals(Color.BLUE, image.getPixel(image.width / 2, image.height / 2))
        val frame = BitmapFactory.decodeStream(app.assets.open(holder.selectedFrame))
        // The pixel 2 px in from the left edge of the saved image matches the frame's own
        // left-edge pixel, so the frame is drawn over the photo at the border.
        assertEquals(frame.getPixel(0, frame.height / 2), image.getPixel(2, image.height / 2))
        assertStarted(editor, ResultActivity::class.java)

        // Back asks: save, cancel or quit.
        editor.onBackPressed()
        // The negative button cancels and leaves the editor open; the neutral button quits.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(editor.isFinishing)
        editor.onBackPressed()
        answer(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun resultShowsTheSavedImageSharesAndDeletesIt() {
        // The end of a frame save: the path is stored and the result opens over the editor.
        holder.selectedFrame = "frames/valentine/frame_01.png"
        // A 40 by 30 bitmap in the holder lets the editor set up as if a photo were loaded.
        holder.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        val editor = Robolectric.buildActivity(FrameActivity::class.java).setup().get()
        val saved = png("saved.png", Color.RED)
        holder.imagePath = saved.path
        // The saved path is installed so that the result screen's lookup can find it.
        TestMediaStore.install(saved.path)
        ResultActivity.launchResult(editor)
        // The lookup may run after the editor has answered "forceQuit" by clearing the holder.
        val lookups = ArrayList<Runnable>()
        // Lookups are queued instead of run, so they run only after the editor has finished, in
        // the order the comment above describes.
        ShadowPausedAsyncTask.overrideExecutor { lookups.add(it) }
        val result = follow(editor) as ResultActivity
        assertTrue(editor.isFinishing)
        lookups.forEach { it.run() }
        looper.idle()
        // The lookup hands the found image to Glide, which shows it from its own threads.
        val view = result.findViewById<ZoomageView>(R.id.img_result)
        repeat(100) { if (view.drawable == null) { Thread.sleep(50); looper.idle() } }
        assertNotNull(view.drawable)
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.img_share).visibility)

        click(result, R.id.img_share)
        // Sharing starts a chooser, and the share intent itself is in its EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the content URI through the resolver must give exactly the file's bytes, which
        // shows it points at the saved image.
        assertTrue(saved.readBytes().contentEquals(app.contentResolver.openInputStream(stream)!!.use { it.readBytes() }))

        // A file already gone closes the progress too; the screen stays.
        val bytes = saved.readBytes()
        saved.delete()
        click(result, R.id.img_delete)
        answer(AlertDialog.BUTTON_POSITIVE)
        // After deleting an image that is already gone, the progress dialog is closed and the
        // activity is not finishing.
        assertFalse(result.dialog!!.isShowing || result.isFinishing)
        saved.writeBytes(bytes)

        click(result, R.id.img_delete)
        answer(AlertDialog.BUTTON_POSITIVE)
        assertFalse(saved.exists())
        // The deleted path is handed to the media scanner so the system forgets it.
        assertTrue(saved.path in ShadowMediaScannerConnection.getSavedPaths())
        assertTrue(result.isFinishing)

        // After a save, back opens the folder and tells it to reload.
        click(result, R.id.img_back)
        assertStarted(result, ResultFolderActivity::class.java)
        assertEquals("reload", shadowOf(app).broadcastIntents.last().action)
    }

    @Test
    fun folderListsSavedImagesAndDeletesTheSelectedOnes() {
        val a = png("a.png", Color.RED)
        val b = png("b.png", Color.GREEN)
        // Of the four installed paths, two are in the folder on disk, one is outside the folder
        // and one is in the folder but not on disk; only a and b are listed.
        TestMediaStore.install(a.path, b.path, "/sdcard/Other/c.png", File(folder, "gone.png").path)
        val screen = fromHome(R.id.btn_folder) as ResultFolderActivity
        val grid = screen.findViewById<RecyclerView>(R.id.image_list)
        val title = screen.findViewById<TextView>(R.id.tv_title_bar)
        val delete = screen.findViewById<View>(R.id.img_delete)
        assertEquals(2, grid.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.contentView).visibility)

        tile(grid, 0).findViewById<View>(R.id.item_imageTile).performClick()
        // Tapping a tile stores its path in the holder before the result screen opens.
        assertEquals(a.path, holder.imagePath)
        // Back from an image opened here returns to this screen without opening another.
        val result = follow(screen) as ResultActivity
        result.onBackPressed()
        assertTrue(result.isFinishing)
        assertNull(shadowOf(result).nextStartedActivity)

        // A long press selects (a second one changes nothing); taps toggle; back leaves select mode first.
        repeat(2) { tile(grid, 0).findViewById<View>(R.id.item_imageTile).performLongClick() }
        assertEquals(screen.getString(R.string.choose_images_to_delete), title.text)
        assertEquals(View.VISIBLE, delete.visibility)
        assertEquals(View.VISIBLE, tile(grid, 0).findViewById<View>(R.id.imageTile_selected).visibility)
        tile(grid, 0).findViewById<View>(R.id.item_imageTile).performClick()
        assertEquals(View.GONE, tile(grid, 0).findViewById<View>(R.id.imageTile_selected).visibility)
        // Tapping the only selected tile empties the selection, yet select mode stays until back
        // is pressed.
        assertTrue(screen.getImageAdapter().selectedItems.isEmpty())
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        assertEquals(screen.getString(R.string.result_folder), title.text)
        assertEquals(View.INVISIBLE, delete.visibility)

        // The long press selects b and the tap then adds a, so the delete removes both.
        tile(grid, 1).findViewById<View>(R.id.item_imageTile).performLongClick()
        tile(grid, 0).findViewById<View>(R.id.item_imageTile).performClick()
        delete.performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertFalse(a.exists() || b.exists())
        // The adapter is empty as soon as the deletion is confirmed.
        assertEquals(0, grid.adapter!!.itemCount)

        // A "reload" broadcast reads the list again; an empty folder shows the empty view.
        app.sendBroadcast(Intent("reload"))
        looper.idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.noItemView).visibility)
        // Outside select mode, back finishes the screen.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    /**
     * The home screen is paused and stopped after the click, as it would be when the next screen
     * covers it, and then the next screen is built.
     */
    private fun fromHome(button: Int): Activity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        looper.idle()
        click(home.get(), button)
        home.pause().stop()
        return follow(home.get())
    }

    private fun fromFrameTool(): ChooseFrameActivity {
        // A preset frame gives the editor a frame to show before its frames tool opens the
        // chooser.
        holder.selectedFrame = "frames/valentine/frame_01.png"
        val editor = Robolectric.buildActivity(FrameActivity::class.java).setup().get()
        click(editor, R.id.nav_frames)
        return follow(editor) as ChooseFrameActivity
    }

    private fun openEditor(): FrameActivity {
        val chooser = fromHome(R.id.btn_frame_editor) as ChooseFrameActivity
        tile(chooser.findViewById(R.id.all_frame_list), 0).findViewById<View>(R.id.img_content).performClick()
        return follow(chooser) as FrameActivity
    }

    /**
     * The chooser must send change_frame and then passed_bitmap as its last two broadcasts,
     * finish, and start the editor.
     */
    private fun assertApplied(chooser: ChooseFrameActivity, frame: String) {
        assertEquals(frame, holder.selectedFrame)
        assertTrue(chooser.isFinishing)
        val actions = shadowOf(app).broadcastIntents.map { it.action }
        assertEquals(listOf("change_frame", "passed_bitmap"), actions.takeLast(2))
        assertStarted(chooser, FrameActivity::class.java)
    }

    private fun follow(from: Activity): Activity {
        // nextStartedActivity removes the intent it returns, so each call to follow or
        // assertStarted consumes one started activity.
        val intent = shadowOf(from).nextStartedActivity
        // setup runs the activity through create, start and resume, using the intent it was
        // started with.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        looper.idle()
        return activity
    }

    private fun assertStarted(from: Activity, type: Class<*>) =
        assertEquals(type.name, shadowOf(from).nextStartedActivity.component!!.className)

    /** Dialog buttons post their answer to the main looper. */
    private fun answer(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        looper.idle()
    }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun tile(grid: RecyclerView, position: Int): View {
        // Thumbnails arriving from Glide's threads resize the tiles and may scroll the position away.
        repeat(10) {
            grid.scrollToPosition(position)
            looper.idleFor(Duration.ofMillis(50))
            grid.findViewHolderForAdapterPosition(position)?.let { return it.itemView }
        }
        throw AssertionError("no tile at $position")
    }

    private fun touch(view: View, action: Int, vararg points: Pair<Float, Float>) {
        // Each pointer's id equals its index, which matches the index bits used with the pointer
        // actions in the editor test.
        val props = Array(points.size) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(points.size) { i -> MotionEvent.PointerCoords().apply { x = points[i].first; y = points[i].second } }
        val time = SystemClock.uptimeMillis()
        // Down time and event time are the same; pressure and size are 1 and the remaining fields
        // are zero.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    private fun png(name: String, color: Int, width: Int = 40): File {
        val file = File(folder, name)
        // The height is three quarters of the width, so 40 gives 40 by 30 and 300 gives 300 by
        // 225.
        val bitmap = Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
