/*
 * Exposes fixed price-label and date-pattern strings through public wrappers around private
 * functions.
 */
package app.ads

class Defaults {
    companion object {
        private fun priceLabel(): String = "$29.99"

        private fun datePattern(): String = "yyyy-MM-dd"

        fun getPriceLabel(): String = priceLabel()

        fun getDatePattern(): String = datePattern()

        fun applyFlag(flag: Boolean) {
        }
    }
}
