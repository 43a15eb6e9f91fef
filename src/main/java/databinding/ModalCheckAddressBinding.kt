/*
 * Holds the check-address modal's views: the address and delivery-type texts and the confirm and
 * cancel buttons. bind finds each by id under the given root view and throws when an id is
 * missing.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import ru.lifemart.android.R

class ModalCheckAddressBinding(
    val root: View,
    val addressText: TextView,
    val deliveryTypeText: TextView,
    val confirmButton: Button,
    val cancelButton: Button,
) {
    companion object {
        fun bind(view: View) = ModalCheckAddressBinding(
            view,
            ViewCompat.requireViewById(view, R.id.address_text),
            ViewCompat.requireViewById(view, R.id.delivery_type_text),
            ViewCompat.requireViewById(view, R.id.confirm_button),
            ViewCompat.requireViewById(view, R.id.cancel_button),
        )
    }
}
