/*
 * Shows a grid of device images whose path contains the shared folder name, and lets the user open
 * one in ResultActivity or select several and delete them. LoadImagesTask queries MediaStore off
 * the main thread and, when it finishes, rebuilds the list, the ImagePickerAdapter and the grid; a
 * "reload" broadcast runs it again. Selection mode comes from the adapter: onSelectionStarted
 * shows the delete icon and changes the title, and onBackPressed undoes both. DeleteImagesTask
 * deletes the adapter's selected files in the background, then removes them from imageItems and
 * redraws. imageAdapter is assigned only once a load has finished.
 */
package com.weldator.valentineframe.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldator.valentineframe.R

import app.ads.NativeAdHelper

import app.moregame.DialogActivity
import app.moregame.model.FolderItem
import app.moregame.model.SharedImageHolder
import app.picker.adapter.ImagePickerAdapter
import app.ads.InstallHelper
import app.frame.core.util.StatusBarUtils

import java.io.File

class ResultFolderActivity : DialogActivity(), ImagePickerAdapter.SelectionListener {

    /**
     * The adapter is built from this same list object, and deletion removes entries from it before
     * calling notifyDataSetChanged.
     */
    private  var imageItems: ArrayList<FolderItem>? = null
    /**
     * Set only in onImageSelected, to the item most recently opened.
     */
    private var selectedItem: FolderItem? = null
    private lateinit var imageAdapter: ImagePickerAdapter

    /**
     * The grid uses spanCount + 1 columns, so 3 gives a four-column grid.
     */
    private val spanCount = 3


    /**
     * Any broadcast with the "reload" action reruns the full load, which also replaces the adapter
     * and drops any current selection.
     */
    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Reverses onSelectionStarted: it restores the title and hides the delete icon while clearing
     * the selection. Outside selection mode, back closes the screen.
     */
    override fun onBackPressed() {
        if (imageAdapter.selectMode) {
            imageAdapter.clearSelection()
            findViewById<TextView>(R.id.tv_title_bar).text = getString(R.string.result_folder)
            findViewById<ImageView>(R.id.img_delete).visibility = View.INVISIBLE
        } else
            finish()
    }

    /**
     * The delete icon starts hidden and the title starts as the folder title; both change only
     * when the adapter reports a selection.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark)
        setContentView(R.layout.activity_result_folder)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(closeOnClick())
        findViewById<ImageView>(R.id.img_delete).setOnTouchListener(touchListener)
        findViewById<ImageView>(R.id.img_delete).setOnClickListener(deleteOnClick())
        findViewById<ImageView>(R.id.img_delete).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_title_bar).text = getString(R.string.result_folder)
        // The first load; the grid and adapter do not exist until it posts its result.
        LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        // Ad loading sits inside try/catch, so an exception there is only logged and the rest of
        // onCreate still runs.
        try {
            NativeAdHelper.loadNative(
                findViewById(
                    R.id.lnNative
                ), this, true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // ĐĂNG KÝ BROADCAST RELOAD
        val filter = IntentFilter("reload")
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(reloadReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(reloadReceiver)
    }

    /**
     * Called by the adapter when selection begins; it is the only place that makes the delete icon
     * visible.
     */
    override fun onSelectionStarted() {
        findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_bar).text = getString(R.string.choose_images_to_delete)
    }

    private fun closeOnClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    private fun deleteOnClick(): View.OnClickListener{
        return View.OnClickListener { showDeleteDialog() }
    }

    /**
     * Deletion starts only from the positive button; the negative button uses the shared
     * DismissListener, which just closes the dialog.
     */
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.delete_image_confirm))
        builder.setPositiveButton(getString(R.string.delete)) { _, _ ->
            DeleteImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
        builder.setNegativeButton(getString(R.string.cancel), DismissListener)
        val alert = builder.create()
        alert.show()
    }

    /**
     * When isPressed is true the call does nothing. Otherwise the path is passed to ResultActivity
     * through the SharedImageHolder singleton, not through an Intent extra.
     */
    override fun onImageSelected(item: FolderItem, isPressed: Boolean) {
        if(isPressed)
            return
        selectedItem = item
        SharedImageHolder.getInstance().imagePath = selectedItem!!.path
        startActivity(Intent(this, ResultActivity::class.java))
    }

    @SuppressLint("StaticFieldLeak")
    private inner class LoadImagesTask : AsyncTask<Void?, Void?, Void?>() {
        // Each load fills a list of its own, so a reload never appends duplicates to another's.
        private val items = ArrayList<FolderItem>()

        override fun onPreExecute() {
            super.onPreExecute()
            showProgress(getString(R.string.loading_data))
            // The shown list is an empty placeholder while loading; onPostExecute replaces it with
            // the task's own list.
            imageItems = ArrayList()
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): Void? {
            val uri: Uri =
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection =
                arrayOf(MediaStore.Images.Media.DATA)
            // DATE_ADDED DESC puts the newest images first, and the grid keeps that order.
            val cursor =
                contentResolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")
            Log.i("ooooo", "" + ResultFolderActivity::class.toString() + cursor)
            if (cursor != null) {
                try {
                    val column_index =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    while (cursor.moveToNext()) {
                        val photoPath = cursor.getString(column_index)
                        // This is a substring match on the whole path, so any path containing the
                        // folder name anywhere qualifies. Entries whose file no longer exists on
                        // disk are skipped.
                        if (photoPath.contains(SharedImageHolder.getInstance().folderName)) {
                            val file = File(photoPath)
                            if (file.exists()) {
                                val item =
                                    FolderItem(photoPath, false, null)
                                items.add(item)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.i("ooooo", "" + ResultFolderActivity::class.toString() + e.message)
                }
                cursor.close()
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            dismissDialog()
            imageItems = items
            // An empty result hides the grid container and shows the empty-state view; otherwise
            // the reverse.
            if (imageItems!!.size == 0) {
                findViewById<LinearLayout>(R.id.contentView).visibility = View.GONE
                findViewById<LinearLayout>(R.id.noItemView).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.contentView).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.noItemView).visibility = View.GONE
            }
            // A new adapter is created on every load, so a reload discards the previous adapter
            // and its selection.
            imageAdapter = ImagePickerAdapter(
                this@ResultFolderActivity, applicationContext,
                imageItems!!
            )
            imageAdapter.listener = this@ResultFolderActivity
            val manager: RecyclerView.LayoutManager =
                GridLayoutManager(applicationContext, spanCount + 1)
            findViewById<RecyclerView>(R.id.image_list).layoutManager = manager
            findViewById<RecyclerView>(R.id.image_list).adapter = imageAdapter
            getImageAdapter().notifyDataSetChanged()
        }
    }

    /**
     * Runs only after confirmation in showDeleteDialog, and it reads the selection from the
     * adapter rather than from imageItems.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class DeleteImagesTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            showProgress(getString(R.string.delete_images))
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): Void? {
            // Each selected file is deleted here; onPostExecute drops them from the shared list on
            // the main thread and redraws the grid.
            for (item in getImageAdapter().selectedItems) {
                InstallHelper.deleteImage(applicationContext, item.path)
            }
            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            dismissDialog()
            showToast(getString(R.string.delete_success))

            // removeAll reads the adapter's selection before clearSelection is called. Files whose
            // deletion did not take effect are still removed from the list.
            getImageItems()!!.removeAll(getImageAdapter().selectedItems)
            getImageAdapter().clearSelection()
            getImageAdapter().notifyDataSetChanged()
        }
    }

    /**
     * imageAdapter is lateinit, so reading it before the first load has posted throws
     * UninitializedPropertyAccessException.
     */
    fun getImageAdapter(): ImagePickerAdapter {
        return imageAdapter
    }

    fun getImageItems(): ArrayList<FolderItem>? {
        return imageItems
    }

    fun setImageItems(y: ArrayList<FolderItem>?) {
        imageItems = y
    }

    companion object {
        /**
         * Opens this screen from any activity, with no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ResultFolderActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
