package app.moregame.consent

import android.widget.CompoundButton
import app.ads.AppSettings
import app.frame.core.util.ReminderScheduler
import com.weldator.valentineframe.activity.MainActivity

/**
 * Stores the switch, then sets or cancels the reminder alarm to match.
 */
class ReminderSwitchListener(private val activity: MainActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppSettings.setReminderEnabled(activity, isChecked)
        ReminderScheduler.schedule(activity.applicationContext)
    }
}
