/*
 * Stores app settings and ad configuration in one private SharedPreferences file, through static
 * getters and setters on the companion object, each of which reopens the file by name. Every
 * getter supplies its own default when the key is absent, so a fresh install reads 3 grid columns,
 * ad percent 70, the string "false" for both configs, an empty date, first open true and reminders
 * on. Setters that use commit write synchronously and some return whether the write succeeded;
 * setters that use apply return at once and write in the background.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences

 class AppSettings {
    companion object{

    /**
     * Reads the literal key "grid_collumn", which no setter in this class writes, so other code
     * must store it with that exact spelling.
     */
    fun getGridColumns(context: Context): Int {
        val pre = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return pre.getInt("grid_collumn", 3)
    }

    /**
     * InterstitialManager.loadRandomAd compares this percent against a roll of 0 to 99 to pick
     * which ad network loads first.
     */
    fun getAdPercent(context: Context): Int {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(adPercentKey, 70)
    }

    /**
     * Returns text, not a Boolean, and callers get the string "false" when no config has been
     * saved.
     */
    fun getMoreGameConfig(context: Context): String? {
        val setting = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return setting.getString(moreGameKey, "false")
    }

    fun getVipConfig(context: Context): String? {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(vipKey, "false")
    }

    /**
     * Empty until saveTodayDate has run, which stores the DateUtils.getToday text.
     */
    fun getTodayDate(context: Context): String? {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(todayKey, "")
    }

    /**
     * Works as a rate limit as well as a check. A true result also stores the current time, so
     * later calls return false until 40 * 60 * 1000 = 2,400,000 ms have passed. Because of
     * Math.abs, a clock moved backwards by that much also counts as elapsed. A stored 0 means no
     * notification has been shown.
     */
    fun shouldShowNotification(context: Context): Boolean {
        val settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val lastTimes =
            settings.getLong("noti_45_minute", 0)
        val isShow = if (lastTimes == 0L) true else Math.abs(System.currentTimeMillis() - lastTimes) >= 40 * 60 * 1000
        if (isShow) {
            val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
            editor.putLong("noti_45_minute", System.currentTimeMillis())
            // commit writes at once, so a quick second call already sees the new timestamp.
            editor.commit()
        }
        return isShow
    }

    fun isNoteCreated(context: Context): Boolean {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("creatednote", false)
    }

    /**
     * Defaults to true, so the app counts as first opened until setFirstOpen(context, false) is
     * stored.
     */
    fun isFirstOpen(context: Context): Boolean {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(firstOpenKey, true)
    }

    fun getRateAppCount(context: Context): Int {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(rateAppKey, 0)
    }

    fun isReminderEnabled(context: Context): Boolean {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("key_reminder", true)
    }

    fun isAdsRemoved(context: Context): Boolean {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(removeAdsKey, false)
    }

    fun isVip(context: Context): Boolean {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(vipSettingsKey, false)
    }

    fun saveTodayDate(context: Context) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putString(todayKey, DateUtils.getToday())
        editor.apply()
    }

    fun setReminderEnabled(context: Context, enabled: Boolean) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putBoolean("key_reminder", enabled)
        editor.apply()
    }

    fun setAdPercent(context: Context, percent: Int) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putInt(adPercentKey, percent)
        // commit blocks until written, but its success flag is dropped here, unlike in
        // setVipConfig and setRateAppCount, which return it.
        editor.commit()
    }

    fun setVipConfig(context: Context, config: String): Boolean {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putString(vipKey, config)
        return editor.commit()
    }

    fun setNoteCreated(context: Context, created: Boolean): Boolean {
        val settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putBoolean("creatednote", created)
        return editor.commit()
    }

    fun setVip(context: Context, isVip: Boolean) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putBoolean(vipSettingsKey, isVip)
        editor.apply()
    }

    fun setMoreGameConfig(context: Context, config: String) {
        val settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString(moreGameKey, config)
        editor.commit()
    }

    fun setRateAppCount(context: Context, rateCount: Int): Boolean {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putInt(rateAppKey, rateCount)
        return editor.commit()
    }

    fun setFirstOpen(context: Context, firstOpen: Boolean) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putBoolean(firstOpenKey, firstOpen)
        editor.apply()
    }

    fun setAdsRemoved(context: Context, removed: Boolean) {
        val editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
        editor.putBoolean(removeAdsKey, removed)
        editor.apply()
    }

        /**
         * The file name and keys. Changing any of them leaves values already saved under the old
         * name unread.
         */
        private val prefsName = "settingss_christmas_frame"//$NON-NLS-1$
        private val adPercentKey = "config_per_gg_fb"//$NON-NLS-1$
        private val moreGameKey = "config_moregame"//$NON-NLS-1$
        private val vipKey = "config_vip"//$NON-NLS-1$
        private val todayKey = "Today"//$NON-NLS-1$
        private val vipSettingsKey = "settingssvips"//$NON-NLS-1$
        private val firstOpenKey = "fisrt_open_christmasframe"//$NON-NLS-1$
        private val rateAppKey = "rate_app"//$NON-NLS-1$
        private val removeAdsKey = "remove_ads"//$NON-NLS-1$
    }

}
