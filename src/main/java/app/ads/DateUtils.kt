/*
 * Formats epoch milliseconds as date text using an English locale; getToday uses the fixed
 * year-month-day pattern in the device's default time zone.
 */
package app.ads

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateUtils {
    companion object{
        private fun datePattern(): String {
            return "yyyy-MM-dd"//$NON-NLS-1$
        }

        fun getToday(): String {
            return formatDate(System.currentTimeMillis(), datePattern())
        }

        fun formatDate(time: Long, dateFormat: String): String {
            // Starts empty, so a caught ParseException yields "" rather than null.
            var dayText = ""
            try {
                dayText = SimpleDateFormat(dateFormat, Locale.ENGLISH).format(Date(time))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return dayText
        }
    }
}
