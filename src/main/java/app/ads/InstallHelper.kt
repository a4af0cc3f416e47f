package app.ads

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.moregame.model.SharedImageHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.weldator.valentineframe.R
import org.json.JSONObject
import java.io.File

class InstallHelper {
    companion object {
        private val storeUrl = "https://play.google.com/store/apps/details?id="//$NON-NLS-1$
        private val fileProvider = "com.weldator.valentineframe.fileprovider"

        @JvmOverloads
        fun logEvent(context: Context, name: String, bundle: Bundle? = null) {
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
        }

        /**
         * Reads one key of the saved VIP config (datefrom, dateto, enable, price, percent). Returns
         * "" when the key is missing or the config is not JSON, as the stored default "false" is.
         */
        fun getValue(context: Context, key: String): String {
            return try {
                JSONObject(AppSettings.getVipConfig(context)!!).optString(key)
            } catch (e: Exception) {
                ""
            }
        }

        fun isNetworkConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            return info != null && info.isConnected
        }

        fun canShowAds(context: Context): Boolean {
            return !AppSettings.isVip(context) && isNetworkConnected(context)
        }

        fun install(activity: Activity, packageUrl: String) {
            openStorePage(activity, packageUrl)
        }

        fun shareApp(activity: Activity) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_TEXT, storeUrl + activity.packageName)
            activity.startActivity(Intent.createChooser(intent, null))
        }

        /**
         * The chooser lets the user pick a mail app; with none installed it says so instead of
         * throwing.
         */
        fun sendFeedback(activity: Activity) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback")
            activity.startActivity(Intent.createChooser(intent, null))
        }

        fun openStorePage(activity: Activity, packageName: String) {
            openStore(activity, "market://details?id=$packageName", storeUrl + packageName)
        }

        fun openDeveloperPage(activity: Activity, devName: String) {
            val query = "search?q=pub:" + Uri.encode(devName)
            openStore(activity, "market://$query", "https://play.google.com/store/$query")
        }

        /**
         * Opens the store app, or the store's web page in a browser when no store app is installed.
         */
        private fun openStore(activity: Activity, marketUri: String, webUrl: String) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
            }
        }

        /**
         * Creates an empty, timestamped .jpg in the app's folder for the camera to write into.
         * Throws IOException when the file can't be created.
         */
        fun createImageUri(context: Context): Uri {
            val folder = File(Environment.getExternalStorageDirectory(), SharedImageHolder.getInstance().folderName)
            folder.mkdirs()
            val file = File(folder, "IMG_" + System.currentTimeMillis() + ".jpg")
            file.createNewFile()
            return FileProvider.getUriForFile(context, fileProvider, file)
        }

        fun refreshGallery(context: Context, path: String) {
            MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
        }

        /**
         * Callers pass the application context, so the chooser starts in a new task.
         */
        fun shareImage(context: Context, path: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, fileProvider, File(path)))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooser = Intent.createChooser(intent, null)
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        }

        fun deleteImage(context: Context, path: String) {
            File(path).delete()
            context.contentResolver.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?",
                arrayOf(path)
            )
            refreshGallery(context, path)
        }
    }
}
