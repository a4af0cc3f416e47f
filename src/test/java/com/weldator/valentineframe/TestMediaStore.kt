/*
 * install() must run first in each test: it replaces the shared path list, registers this provider
 * under MediaStore's authority with Robolectric, and empties FileProvider's cache of roots so the
 * current test's storage is used. query and delete then read and change that same list.
 */
package com.weldator.valentineframe

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import org.robolectric.Robolectric

/**
 * Test stand-in for Android's media provider, which belongs to the host: it lists the image paths
 * a test gives it, in that order, and deletes rows by their path.
 */
class TestMediaStore : ContentProvider() {
    companion object {
        /**
         * One list for every instance; query reads it live.
         */
        val paths = ArrayList<String>()

        fun install(vararg files: String) {
            paths.clear()
            paths.addAll(files)
            Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
            // Each test has external storage of its own, but FileProvider keeps the first one's roots.
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        }
    }

    override fun onCreate() = true

    /**
     * Ignores uri, filter and sort: install("a.jpg", "b.jpg") gives two DATA rows, a.jpg then
     * b.jpg.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }

    /**
     * Args are paths and the selection is ignored: [a, b] with args (a, c) leaves [b] and returns
     * 1; null args remove nothing and return 0.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val before = paths.size
        paths.removeAll(args.orEmpty().toSet())
        return before - paths.size
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
