/*
 * Drives the app's activities under Robolectric from the home screen to each editor tool. It
 * checks results through views, drawn pixels, started intents, broadcasts and the shared
 * SharedImageHolder. Each test starts from setUp's two photo files and an emptied holder. The
 * helpers drain the started intents, so each check sees only what the last step launched, and they
 * idle the main looper after every click. AsyncTasks run inline, but the picker's loading still
 * needs waitFor's short real sleeps.
 */
package com.weldator.valentineframe

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.listener.TextDialogFragment
import app.moregame.FrameData
import app.moregame.StickerDatabase
import app.moregame.model.EditorMode
import app.moregame.model.SharedImageHolder
import app.moregame.model.ViewType
import app.moregame.model.text.TextStyle
import com.weldator.valentineframe.activity.MainActivity
import com.weldator.valentineframe.activity.editimage.DecorateImageActivity
import com.weldator.valentineframe.activity.editimage.ImagePickerActivity
import com.weldator.valentineframe.activity.editimage.MyCropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.time.Duration

/**
 * The decorate editor as a user reaches it: home screen's edit button, the picker, then each tool.
 * The photos are 60x40 PNGs with a red, green, blue and yellow quarter (clockwise from top left).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    /**
     * The holder is a singleton shared with the app, so setUp clears what earlier tests left in
     * it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val holder = SharedImageHolder.getInstance()

    @Before
    fun setUp() {
        // AsyncTasks run at once on the calling thread instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        holder.bitmap = null
        holder.selectedFrame = ""
        val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        val photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        // The colour index is x / 30 + 2 * (y / 20). Pixel (45, 10) gives 1, green, and (5, 30)
        // gives 2, blue. So red and green fill the top half and blue and yellow the bottom half.
        for (x in 0 until 60) for (y in 0 until 40) photo.setPixel(x, y, colors[x / 30 + 2 * (y / 20)])
        // Two folders, so the picker lists two folder entries besides its all-images entry.
        val files = listOf("Camera/a.png", "Pictures/b.png").map { File(app.getExternalFilesDir(null), it) }
        files.forEach { it.parentFile!!.mkdirs(); it.outputStream().use { out -> photo.compress(Bitmap.CompressFormat.PNG, 100, out) } }
        TestMediaStore.install(*files.map { it.path }.toTypedArray())
    }

    @Test
    fun pickerListsFoldersAndHandsThePickToTheModesEditor() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.btn_edit)
        // The edit button asks for storage first. The test grants it and feeds the result back
        // itself.
        val ask = shadowOf(main).lastRequestedPermission
        assertEquals(WRITE_EXTERNAL_STORAGE, ask.requestedPermissions[0])
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        var picker = launched(ImagePickerActivity::class.java)
        val grid = photoGrid(picker)
        val folders = picker.findViewById<RecyclerView>(R.id.folder_list)
        // Four columns of photos.
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(app.getString(R.string.all_images), "Camera", "Pictures"), (0..2).map { folders.getChildAt(it).findViewById<TextView>(R.id.tvFolder).text.toString() })
        // Picks Pictures, which holds only b.png.
        folders.getChildAt(2).click(R.id.item_imageTile)
        waitFor { grid.childCount == 1 }

        // Without storage permission the gallery tile asks for it, and a grant opens the gallery.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        picker.click(R.id.rl_gallery)
        val asked = shadowOf(picker).lastRequestedPermission
        assertEquals(WRITE_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The gallery opens through a chooser whose EXTRA_INTENT is the ACTION_PICK.
        val chooser = started().last()
        assertEquals(Intent.ACTION_PICK, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        val tile = grid.getChildAt(0).findViewById<View>(R.id.item_imageTile)
        // Two quick taps still start only one editor.
        tile.performClick()
        tile.performClick()
        // names() also drains the started intents.
        assertEquals(listOf("DecorateImageActivity"), names())
        assertTrue(picker.isFinishing)
        // The picked 60x40 photo waits in the shared holder.
        assertEquals(60, holder.bitmap!!.width)

        // The camera writes into the provider's Uri; its photo opens in the editor, also when the
        // picker was recreated while the camera ran.
        main.click(R.id.btn_edit)
        // The picker intent from the edit button is the only started intent with an explicit
        // component.
        val controller = Robolectric.buildActivity(ImagePickerActivity::class.java, started().single { it.component != null }).setup()
        picker = controller.get().also { idle() }
        // Registers an app for ACTION_IMAGE_CAPTURE so the picker finds a camera.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        picker.click(R.id.rl_camera)
        val capture = started().single()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://com.weldator.valentineframe.fileprovider", "${output.scheme}://${output.authority}")
        // Plays the camera by writing a 50x70 JPEG to the Uri the picker gave.
        app.contentResolver.openOutputStream(output)!!.use { Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result reaches a recreated picker instance, which must still know where the photo
        // was written.
        shadowOf(controller.recreate().get()).receiveResult(capture, Activity.RESULT_OK, null)
        assertEquals(listOf("DecorateImageActivity"), names())
        assertEquals(50 to 70, holder.bitmap!!.run { width to height })

        // From the frame editor the pick goes back by broadcasts.
        holder.editorMode = EditorMode.FRAME_EDITOR
        holder.bitmap = null
        picker = Robolectric.buildActivity(ImagePickerActivity::class.java).setup().get()
        // Tile 1 is the second photo; both photos are 60x40, hence the height of 40.
        photoGrid(picker).getChildAt(1).click(R.id.item_imageTile)
        assertEquals(listOf("passed_bitmap", "changeImageSource"), shadowOf(app).broadcastIntents.map { it.action }.takeLast(2))
        assertEquals(emptyList<Intent>(), started())
        assertTrue(picker.isFinishing)
        assertEquals(40, holder.bitmap!!.height)
    }

    @Test
    fun filterPreviewIsAppliedByTheCheckToolAndUndone() {
        val editor = openEditor()
        val photo = editor.currentBitmap
        editor.click(R.id.nav_filters)
        // 21 filter thumbnails, the early ones already rendered.
        assertEquals(21, editor.filterRecycler.adapter!!.itemCount)
        assertTrue(editor.filterRecycler.getChildAt(5).findViewById<ImageView>(R.id.imgFilterView).drawable != null)
        editor.filterRecycler.getChildAt(5).performClick() // BRIGHTNESS
        val preview = ((editor.photoEditorView.getChildAt(1) as ImageView).drawable as BitmapDrawable).bitmap
        // The red quarter brightened: green and blue rise from 0 to 40 while red stays at 255.
        assertEquals(Color.rgb(255, 40, 40), preview.getPixel(5, 5))
        // The first category item applies the preview to the photo.
        editor.categoryList.getChildAt(0).performClick()
        // assertSame: the editor keeps the very preview bitmap, not a copy.
        assertSame(preview, editor.currentBitmap)
        editor.click(R.id.undo_btn)
        assertSame(photo, editor.currentBitmap)
    }

    @Test
    fun cropTurnsFlipsAndCutsThePhoto() {
        val editor = openEditor()
        editor.click(R.id.nav_tools)
        val crop = launched(MyCropImageActivity::class.java)
        // Rotate, both flips and crop mode, in that order.
        for (id in listOf(R.id.nav_rotate, R.id.nav_flip_horizon, R.id.nav_flip_vertical, R.id.nav_crop)) crop.click(id)
        // Turned a quarter and flipped both ways, the photo is 40x60, fitted in the view: drag the
        // crop rectangle's lower right corner to the middle.
        val view = crop.findViewById<View>(R.id.cropImageView)
        // The same fit as setRectToRect with CENTER, here for the 40x60 shown bitmap.
        val scale = minOf(view.width / 40f, view.height / 60f)
        val left = (view.width - 40 * scale) / 2
        val top = (view.height - 60 * scale) / 2
        // Drags from the crop rectangle's lower-right corner, which starts at the image's corner,
        // to the image's centre.
        drag(view, left + 40 * scale, top + 60 * scale, left + 20 * scale, top + 30 * scale)
        crop.click(R.id.btn_save)
        // The kept quarter is 20x30, and its colour shows that the turn and flips were applied.
        assertEquals(20 to 30, editor.currentBitmap.width to editor.currentBitmap.height)
        assertEquals(Color.GREEN, editor.currentBitmap.getPixel(10, 15))
        editor.click(R.id.undo_btn)
        // Undo restores the 60-wide photo.
        assertEquals(60, editor.currentBitmap.width)
    }

    @Test
    fun stickerCategoriesListTheirStickersAndATapAddsAMovableOne() {
        val db = StickerDatabase(app)
        // Seeded as the splash does; the strip's order names the folders (VALENTINETEXT_1: valentinetext1).
        val folders = FrameData.getStickerList().map { it.second.name.lowercase().replace("_", "") }
        val locked = listOf("valentine2", "valentinetext1", "bear", "heart")
        for (folder in folders) db.insertStickers(FrameData.loadStickersFromAssets(app, "stickers/$folder", folder !in locked))
        val editor = openEditor()
        editor.click(R.id.nav_sticker)
        val categories = editor.categoryList
        assertEquals(11, categories.adapter!!.itemCount)
        for (i in 0 until 11) {
            // Scrolls the item into the layout, since findViewHolderForAdapterPosition finds only
            // laid-out items.
            categories.scrollToPosition(i)
            idle()
            categories.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            idle()
            assertEquals(3, editor.stickerRecycler.childCount)
            val lock = (editor.stickerRecycler.getChildAt(0) as ViewGroup).getChildAt(1)
            // The first sticker's second child, the lock badge, shows for exactly the locked
            // folders.
            assertEquals(folders[i] in locked, lock.visibility == View.VISIBLE)
        }
        editor.stickerRecycler.getChildAt(0).performClick()
        val sticker = editor.photoEditor.addedViews.last()
        assertEquals(ViewType.IMAGE, sticker.tag)
        // The drag moves 50 right and 30 down, and the sticker's translation follows by the same
        // amount.
        drag(sticker, 10f, 10f, 60f, 40f)
        assertEquals(50f to 30f, sticker.translationX to sticker.translationY)
        sticker.click(R.id.imgPhotoEditorClose)
        // The close icon removes the sticker from the editor's added views.
        assertFalse(sticker in editor.photoEditor.addedViews)
    }

    @Test
    fun textDialogAddsStyledTextAndItsEditIconChangesIt() {
        val editor = openEditor()
        editor.click(R.id.nav_text)
        var dialog = textDialog(editor)
        dialog.inputEditText.setText("Love")
        // The fourth swatch in the dialog's colour list.
        val swatch = dialog.requireView().findViewById<RecyclerView>(R.id.colorList).getChildAt(3)
        swatch.performClick()
        dialog.fontButton.performClick()
        idle()
        assertEquals(6, dialog.fontList.adapter!!.itemCount)
        // Font 2 is the one with id lovely_valentine, as asserted below.
        dialog.fontList.getChildAt(2).performClick()
        // Bold and italic together give BOLD_ITALIC; underline sets the paint flag.
        for (button in listOf(dialog.boldButton, dialog.italicButton, dialog.underlineButton)) button.performClick()
        dialog.doneView.performClick()
        idle()
        val text = editor.photoEditor.addedViews.last()
        val textView = text.findViewById<TextView>(R.id.tvPhotoEditorText)
        assertEquals("Love", textView.text.toString())
        assertEquals(colorOf(swatch), textView.currentTextColor)
        assertEquals(Typeface.BOLD_ITALIC, textView.typeface.style)
        assertTrue(textView.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        assertEquals(R.font.lovely_valentine, (textView.tag as TextStyle).fontId)
        StartApp.reached(editor)


        // The edit icon reopens the dialog filled with the text's current content and font.
        text.click(R.id.imgEditText)
        dialog = textDialog(editor)
        assertEquals("Love", dialog.inputEditText.text.toString())
        assertEquals("Lovely Valentine", dialog.fontButton.text.toString())
        dialog.inputEditText.setText("Hug")
        dialog.doneView.performClick()
        idle()
        assertEquals("Hug", textView.text.toString())
        // Editing changes the existing view in place rather than adding another.
        assertSame(text, editor.photoEditor.addedViews.last())

        // Another font draws the same text otherwise.
        val width = textView.paint.measureText("Hug")
        text.click(R.id.imgEditText)
        dialog = textDialog(editor)
        dialog.fontButton.performClick()
        idle()
        // Font 0 is raleway_regular.
        dialog.fontList.getChildAt(0).performClick()
        dialog.doneView.performClick()
        idle()
        assertEquals(R.font.raleway_regular, (textView.tag as TextStyle).fontId)
        assertNotEquals(width, textView.paint.measureText("Hug"))
    }

    @Test
    fun brushDrawsWithItsSettingsErasesAndStepsStrokes() {
        val editor = openEditor()
        editor.click(R.id.nav_brush)
        val tools = editor.brushToolView
        (tools.getChildAt(0) as SeekBar).progress = 40
        (tools.getChildAt(1) as SeekBar).progress = 50
        // Shows the colour strip, child 3 of the tool view. The size bar (child 0) was set to 40
        // and the opacity bar (child 1) to 50.
        editor.click(R.id.chose_color)
        val swatch = (tools.getChildAt(3) as RecyclerView).getChildAt(2)
        swatch.performClick()
        val color = colorOf(swatch)
        val layer = editor.photoEditor.brushDrawingView
        // A horizontal stroke along y = 50, in view pixels.
        drag(layer, 10f, 50f, 200f, 50f)
        // Half opaque in the chosen colour (premultiplied alpha rounds the low bits).
        assertEquals(0x7F000000 or (color and 0xF0F0F0), pixel(layer, 100, 50) and 0xFFF0F0F0.toInt())
        // 15 px below the stroke's centre line, still inside its width.
        assertEquals(127, Color.alpha(pixel(layer, 100, 65)))

        editor.click(R.id.eraserPen)
        // A vertical eraser stroke through x = 100 crosses the brush stroke at (100, 50).
        drag(layer, 100f, 0f, 100f, 100f)
        assertEquals(0, Color.alpha(pixel(layer, 100, 50)))
        editor.categoryList.getChildAt(0).performClick() // undo the eraser stroke
        assertEquals(127, Color.alpha(pixel(layer, 100, 50)))
        editor.categoryList.getChildAt(1).performClick() // redo it
        assertEquals(0, Color.alpha(pixel(layer, 100, 50)))
    }

    @Test
    fun undoAndRedoButtonsStepTheBitmapHistory() {
        val editor = openEditor()
        val (undo, redo) = listOf(R.id.undo_btn, R.id.redo_btn).map { editor.findViewById<View>(it) }
        val photo = editor.currentBitmap
        // Two different quarter crops, so each history step can be told apart by identity.
        val edits = listOf(Bitmap.createBitmap(photo, 0, 0, 30, 20), Bitmap.createBitmap(photo, 30, 20, 30, 20))
        for (edit in edits) {
            holder.bitmap = edit
            // Each broadcast makes the editor take holder.bitmap as a new step.
            editor.sendBroadcast(Intent("changeCropImageSource"))
            idle()
        }
        undo.performClick()
        assertSame(edits[0], editor.photoEditorView.sourceBitmap)
        undo.performClick()
        assertSame(photo, editor.photoEditorView.sourceBitmap)
        // At the start of the history, undo is hidden and redo shows.
        assertEquals(View.INVISIBLE to View.VISIBLE, undo.visibility to redo.visibility)
        redo.performClick()
        redo.performClick()
        assertSame(edits[1], editor.photoEditorView.sourceBitmap)
        assertEquals(View.VISIBLE to View.INVISIBLE, undo.visibility to redo.visibility)
    }

    @Test
    fun saveMenuWritesThePictureOrHandsItToTheFrameEditorAndBackAsks() {
        val editor = openEditor()
        // A wide black stroke across the top quarters shows that the saved picture is composed.
        editor.click(R.id.nav_brush)
        (editor.brushToolView.getChildAt(0) as SeekBar).progress = 100
        // A long stroke at view row 200, reaching across the photo.
        drag(editor.photoEditor.brushDrawingView, 0f, 200f, 1200f, 200f)
        assertEquals(listOf(R.string.save_frame, R.string.save_image).map(app::getString), saveAs(editor, 1))
        // Lets the save's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val saved = BitmapFactory.decodeFile(holder.imagePath)
        assertEquals(60 to 40, saved.width to saved.height)
        assertEquals(Color.BLUE, saved.getPixel(5, 30))
        // Scales view row 200 to the saved bitmap's 40 rows. With a view 800 px tall that is row
        // 10, in the top half.
        assertEquals(Color.BLACK, saved.getPixel(30, 200 * 40 / editor.photoEditorView.height))
        // The file lands in holder.folderName under external storage.
        assertTrue(holder.imagePath.startsWith(File(Environment.getExternalStorageDirectory(), holder.folderName).path))
        assertEquals(listOf("ResultFolderActivity", "ResultActivity"), names())

        // Saving as a frame with no frame chosen leads to choosing one.
        saveAs(editor, 0)
        assertEquals(listOf("ChooseFrameActivity"), names())
        // With a frame chosen, the save goes straight to the frame screen and hands the picture on
        // by broadcast.
        holder.selectedFrame = "frames/valentine/frame_01.png"
        saveAs(editor, 0)
        assertEquals(listOf("FrameActivity"), names())
        assertEquals("passed_bitmap", shadowOf(app).broadcastIntents.last().action)
        assertEquals(60, holder.bitmap!!.width)

        // Back first closes the open brush panel, brings back undo and redo and ends drawing, then asks.
        editor.click(R.id.img_back)
        assertEquals(View.GONE, editor.brushPanel.visibility)
        assertEquals(View.VISIBLE, editor.undoRedoPanel.visibility)
        // A fresh ACTION_DOWN is refused, which shows that drawing mode is off.
        assertFalse(editor.photoEditor.brushDrawingView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))
        editor.click(R.id.img_back)
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL are -1, -2 and -3, so downTo lists
        // them in that order.
        val answers = (AlertDialog.BUTTON_POSITIVE downTo AlertDialog.BUTTON_NEUTRAL).map { ask.getButton(it) }
        assertEquals(listOf(R.string.save, R.string.keep_editing, R.string.quit_action).map(app::getString), answers.map { it.text.toString() })
        // The neutral button quits without saving, which also clears the holder's bitmap.
        answers[2].performClick()
        idle()
        assertTrue(editor.isFinishing)
        assertNull(holder.bitmap)

        // A storage request that ends with no answer (empty arrays) is ignored.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE)
        editor.click(R.id.nav_frames)
        // There is no assertion here; the test passes as long as the call does not throw.
        editor.onRequestPermissionsResult(shadowOf(editor).lastRequestedPermission.requestCode, arrayOf(), intArrayOf())
    }

    /** Home screen's edit button (storage allowed), the picker, and a tap on the first photo. */
    private fun openEditor(): DecorateImageActivity {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(MainActivity::class.java).setup().get().click(R.id.btn_edit)
        // Tile 0 is the first photo in the grid.
        photoGrid(launched(ImagePickerActivity::class.java)).getChildAt(0).click(R.id.item_imageTile)
        return launched(DecorateImageActivity::class.java)
    }

    /** The activities started since the last look, oldest first (Robolectric hands out the newest first). */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()

    /**
     * Simple class names of the started activities; this drains them, like started().
     */
    private fun names() = started().map { it.component!!.className.substringAfterLast('.') }

    private fun <T : Activity> launched(type: Class<T>): T =
        Robolectric.buildActivity(type, started().single { it.component?.className == type.name }).setup().get().also { idle() }

    /**
     * Idles after each click, so posted work and layout finish before the next check.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /** The picker's grid once both photos show in it. */
    private fun photoGrid(picker: Activity) = picker.findViewById<RecyclerView>(R.id.image_list).also { grid -> waitFor { grid.childCount == 2 } }

    private fun textDialog(editor: DecorateImageActivity) =
        editor.supportFragmentManager.findFragmentByTag(TextDialogFragment.TAG) as TextDialogFragment

    /** Taps save, picks [position] in the popup menu and answers the menu's titles. */
    private fun saveAs(editor: DecorateImageActivity, position: Int): List<String> {
        editor.click(R.id.btn_save)
        // The popup menu is its own window, the newest one, with its items in a ListView somewhere
        // inside it.
        val menu = listIn(WindowManagerGlobal.getInstance().windowViews.last())!!
        menu.performItemClick(menu.getChildAt(position), position, 0)
        idle()
        // Titles are read after the click, from the menu's adapter.
        return (0 until menu.count).map { (menu.adapter.getItem(it) as MenuItem).title.toString() }
    }

    /**
     * Depth-first search that returns the first ListView found, or null.
     */
    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        // One MOVE straight to the end point, with every event at time 0, so views see a single
        // jump.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    private fun colorOf(swatch: View) = (swatch.background as GradientDrawable).color!!.defaultColor

    private fun pixel(view: View, x: Int, y: Int): Int {
        // Draws the view into a fresh bitmap, so the result holds only what the view paints, not
        // what lies behind it.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    /**
     * Advances the looper clock by 100 ms, running whatever is due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Waits for the picker's filter thread and lays the screen out again. */
    private fun waitFor(check: () -> Boolean) {
        // Up to 50 rounds of 100 ms of looper time plus 20 ms of real sleep for background
        // threads. The final assert fails if the check never held.
        repeat(50) {
            idle()
            if (check()) return
            Thread.sleep(20)
        }
        assertTrue(check())
    }
}
