/*
 * Turns one delivery slot into display data. getDeliveryType maps the model's info type one to one
 * onto a local type, getIcon picks a drawable from that type, and buildText formats the slot as
 * label text.
 */
package deliverytime

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import model.DeliveryInfo.DeliveryInfoType
import ru.lifemart.android.R

class DeliveryTimeInfo(
    val infoType: DeliveryInfoType,
    val deliveryDate: Date,
    val deliveryTime: Int,
    val displayTimeZone: String?,
) {

    enum class DeliveryType {
        SELF_REGULAR, DELIVERY_REGULAR, DELIVERY_CLOSED, DELIVERY_HIGH_LOAD, UNKNOWN
    }

    /**
     * The when is exhaustive with no else, so a new info type will not compile until it is mapped
     * here.
     */
    fun getDeliveryType() = when (infoType) {
        DeliveryInfoType.SELF -> DeliveryType.SELF_REGULAR
        DeliveryInfoType.REGULAR -> DeliveryType.DELIVERY_REGULAR
        DeliveryInfoType.CLOSED -> DeliveryType.DELIVERY_CLOSED
        DeliveryInfoType.HIGH_LOAD -> DeliveryType.DELIVERY_HIGH_LOAD
        DeliveryInfoType.UNKNOWN -> DeliveryType.UNKNOWN
    }

    /** The date and hour in [displayTimeZone] (the device's zone when null), then the minutes when above 0. */
    fun buildText(context: Context): String {
        // A fresh formatter per call, so setting its zone never affects another call; for example,
        // 5 March 14:00 in an English locale prints as 5 March, 14:00.
        val format = SimpleDateFormat("d MMMM, HH:mm", Locale.getDefault())
        displayTimeZone?.let { format.timeZone = TimeZone.getTimeZone(it) }
        val text = context.getString(R.string.delivery_time_date, format.format(deliveryDate))
        // For example, a deliveryTime of 30 appends the minutes text after a space, while 0 or
        // less returns the date text alone.
        return if (deliveryTime > 0) "$text ${context.getString(R.string.delivery_time_minutes, deliveryTime)}" else text
    }

    fun getIcon(context: Context): Drawable? {
        val icon = when (getDeliveryType()) {
            DeliveryType.SELF_REGULAR -> R.drawable.ic_delivery_self
            DeliveryType.DELIVERY_REGULAR -> R.drawable.ic_delivery_regular
            DeliveryType.DELIVERY_CLOSED -> R.drawable.ic_delivery_closed
            DeliveryType.DELIVERY_HIGH_LOAD -> R.drawable.ic_delivery_high_load
            // UNKNOWN returns null from the method itself, so callers get no icon.
            DeliveryType.UNKNOWN -> return null
        }
        return ContextCompat.getDrawable(context, icon)
    }
}
