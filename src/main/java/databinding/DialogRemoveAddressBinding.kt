/*
 * Holds the remove-address dialog's views: the root, a DialogHeaderView header and two buttons.
 * bind finds each child by id under the given root and throws if any is missing.
 */
package databinding

import android.view.View
import android.widget.Button
import ui.DialogHeaderView
import androidx.core.view.ViewCompat
import ru.lifemart.android.R

class DialogRemoveAddressBinding(
    val root: View,
    val header: DialogHeaderView,
    val confirmButton: Button,
    val cancelButton: Button,
) {
    companion object {
        fun bind(view: View) = DialogRemoveAddressBinding(
            view,
            ViewCompat.requireViewById(view, R.id.header),
            ViewCompat.requireViewById(view, R.id.confirm_button),
            ViewCompat.requireViewById(view, R.id.cancel_button),
        )
    }
}
