/*
 * Holds the clear-cart dialog's root and its two buttons; bind looks up each button by id and
 * throws if one is missing.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import ru.lifemart.android.R

class DialogClearCartBinding(
    val root: View,
    val confirmButton: Button,
    val cancelButton: Button,
) {
    companion object {
        fun bind(view: View) = DialogClearCartBinding(
            view,
            ViewCompat.requireViewById(view, R.id.confirm_button),
            ViewCompat.requireViewById(view, R.id.cancel_button),
        )
    }
}
