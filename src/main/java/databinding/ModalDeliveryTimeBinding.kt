/*
 * Holds the delivery-time modal's views: the time and message texts and one confirm button, with
 * no cancel. bind finds each by id and throws if one is absent.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import ru.lifemart.android.R

class ModalDeliveryTimeBinding(
    val root: View,
    val deliveryTimeText: TextView,
    val messageText: TextView,
    val confirmButton: Button,
) {
    companion object {
        fun bind(view: View) = ModalDeliveryTimeBinding(
            view,
            ViewCompat.requireViewById(view, R.id.delivery_time_text),
            ViewCompat.requireViewById(view, R.id.message_text),
            ViewCompat.requireViewById(view, R.id.confirm_button),
        )
    }
}
