/*
 * Decides whether the sticker import runs by reading the app's first-open setting through
 * AppSettings.
 */
package app.shared.file.util

import android.content.Context
import app.ads.AppSettings

class FileHelper {
    companion object {
        /**
         * Whether the sticker import still has to run: the first-open flag, which the splash
         * clears once every folder has been imported.
         */
        fun shouldImport(context: Context, folder: String): Boolean {
            return AppSettings.isFirstOpen(context)
        }
    }
}
