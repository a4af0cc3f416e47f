package app.frame.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ads.AppSettings
import com.weldator.valentineframe.activity.ReminderActivity

/**
 * Fired by the alarm ReminderScheduler sets. ReminderActivity schedules the next alarm when it
 * opens.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // isActive is checked before shouldShowNotification, which stamps the time when it
        // answers true.
        if (AppSettings.isReminderEnabled(context) && !ReminderActivity.isActive()
            && AppSettings.shouldShowNotification(context)
        ) {
            val reminderIntent = Intent(context, ReminderActivity::class.java)
            reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(reminderIntent)
        }
    }
}
