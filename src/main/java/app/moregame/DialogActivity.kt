/*
 * Base activity with shared UI helpers for subclasses: one non-cancelable progress dialog kept in
 * the dialog field, toasts, alerts, runtime permission requests, and sizing a view to a bitmap's
 * aspect ratio. The two progress methods build a new dialog only when the stored one is not
 * showing, so through them at most one is visible at a time. dismissDialog and
 * makeDialogCancelable act on whatever dialog is stored. checkOrRequestPermission starts a request
 * whose answer arrives in onRequestPermissionsResult under REQUEST_CODE, and
 * showPermissionDeniedDialog can send the user to the system settings page for this app.
 */
package app.moregame

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.weldator.valentineframe.R
import com.weldator.valentineframe.R.id as ViewIds


open class DialogActivity : AppCompatActivity() {

    /**
     * Latest dialog built by either progress method. After dismissDialog it stays set but is no
     * longer showing. Only the dismiss listener installed by showProgressWithCloseCallback sets it
     * back to null.
     */
    var dialog: Dialog? = null
    /**
     * Assigned only by showProgressWithCloseCallback and cleared by that dialog's dismiss
     * listener; showProgress fills a local view and leaves this field alone.
     */
    var progressText: TextView? = null

    /**
     * Dims a pressed view to 0.8 alpha on ACTION_DOWN. Any other action, including the first move,
     * up or cancel, restores full opacity.
     */
    object AlphaTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
            if (motionEvent!!.action == MotionEvent.ACTION_DOWN) {
                v!!.alpha = 0.8f
            } else {
                v!!.alpha = 1f
            }
            // Returning false leaves the event unconsumed, so the view's own click and touch
            // handling still runs.
            return false
        }
    }

    /**
     * Defaults to the shared singleton, so every view given this listener gets the same press
     * feedback.
     */
    var touchListener: View.OnTouchListener = AlphaTouchListener

    fun validatePermission(permission: String) {

    }

    /**
     * Returns the current grant state. When the permission is missing, it also launches the system
     * request and returns false; the user's answer comes back later in onRequestPermissionsResult
     * with REQUEST_CODE.
     */
    fun checkOrRequestPermission(permission: String): Boolean {
        val granted =
            ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission),
                REQUEST_CODE
            )
        }
        return granted
    }

    companion object {
        const val REQUEST_CODE = 0x0034
        const val REQUEST_PERMISSION_SETTING: Int = 122

    }

    @SuppressLint("InflateParams")
    fun showProgress(message: String) {
        // If a dialog is already showing, nothing is built, and the message of that dialog is not
        // changed either.
        if (dialog?.isShowing == true) {
            return
        }
        dialog = Dialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null)
        val progressText = inflate.findViewById<TextView>(ViewIds.textProgress)
        progressText.text = message
        dialog?.setContentView(inflate)
        dialog?.setCancelable(false)
        // A transparent window background lets only the inflated layout appear, without the
        // default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()

    }


    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Acts only on answers to checkOrRequestPermission's request. An empty result array, as
        // when the request is interrupted, is ignored. Only the first permission is looked at.
        if (requestCode == REQUEST_CODE && grantResults.isNotEmpty()) {
            var pass = grantResults[0] == PackageManager.PERMISSION_GRANTED
            validatePermission(permissions[0])

        }
    }

    fun showPermissionDeniedDialog(permissions: Array<String>) {
        // Below Android M, or when the system says no rationale is needed, the else branch runs
        // and offers the settings screen. Otherwise only a short toast is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.isNotEmpty() && shouldShowRequestPermissionRationale(
                permissions[0]
            )
        ) {
            Toast.makeText(this, getString(R.string.permisstion), Toast.LENGTH_SHORT).show()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.request_permission)
            builder.setNegativeButton(
                R.string.grant_permission,
                DialogInterface.OnClickListener { dialog, methodCount ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    // Opens this app's details page in system settings; any result comes back
                    // under REQUEST_PERMISSION_SETTING.
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING)
                    dialog.dismiss()
                })
            // The neutral button only closes the alert.
            builder.setNeutralButton(R.string.close, DismissClickListener)
            builder.show()
        }
    }

    object DismissClickListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }

    @SuppressLint("InflateParams")
    fun showProgressWithCloseCallback(message: String, onCloseDialog: CloseCallback) {
        if (dialog?.isShowing == true) {
            return
        }
        dialog = Dialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null)
        progressText = inflate.findViewById(ViewIds.textProgress)
        progressText!!.text = message
        dialog?.setContentView(inflate)
        dialog?.setCancelable(false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs on any dismissal, including dismissDialog. It clears both fields before calling
        // onClose, so the callback sees no stored dialog and may start a new one.
        dialog?.setOnDismissListener {
            dialog = null
            progressText = null
            onCloseDialog.onClose()
        }
        dialog?.show()
    }

    fun dismissDialog() {
        try {
            val dialog = dialog ?: return
            if (dialog.isShowing) {
                // Both dismiss and cancel are called on the showing dialog; any exception they
                // raise is printed, not thrown.
                dialog.dismiss()
                dialog.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showAlert(title: String, message: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(getString(R.string.ok), NoOpClickListener)
            .setCancelable(true).show()
    }

    object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    interface CloseCallback {
        fun onClose()
    }

    /**
     * Has an effect only while the stored dialog is showing; it lets back or outside touches close
     * it.
     */
    fun makeDialogCancelable() {
        dialog?.let {
            if (it.isShowing) {
                it.setCancelable(true)
            }
        }
    }

    // Fits the view into inputWidth x inputHeight while keeping the bitmap's aspect ratio
    fun scaleViewToBitmap(view: View, bitmap: Bitmap, inputWidth: Int, inputHeight: Int) {
        var width = inputWidth.toDouble()
        var height = inputHeight.toDouble()

        val bmWidth = bitmap.width.toDouble()
        val bmHeight = bitmap.height.toDouble()
        val r = bmWidth / bmHeight

        Log.i("aaasdweq", "input" + " " + inputWidth + " " + inputHeight + "    " + "${bitmap.width} ${bitmap.height} ")
        Log.i("aaasdweq", "${width / height} $r ")
        // Example: 1000x800 box with a square bitmap gives r 1 and widthcal 1000, which exceeds
        // 800, so width becomes 800 and the result is 800x800. With a 1000x500 bitmap, r is 2 and
        // widthcal is 500, so height becomes 500 and the result is 1000x500.
        val widthcal = (width / r).toInt()
        if (widthcal > inputHeight) {
            width = (height * r).toInt().toDouble()
        } else {
            height = widthcal.toDouble()
        }
        Log.i("aaasdweq", "output" + " ${width.toInt()} ${height.toInt()} ")
        // The view must already have layoutParams, or this throws; only the params' fields are
        // changed here.
        view.layoutParams.height = height.toInt()
        view.layoutParams.width = width.toInt()
    }
}
