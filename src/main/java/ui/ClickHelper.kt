/*
 * Sets a no-argument action as a view's click listener, replacing any earlier one.
 */
package ui

import android.view.View

object ClickHelper {

    fun setClickAction(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }
}
