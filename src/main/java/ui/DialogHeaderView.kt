package ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import ru.lifemart.android.R

/** A dialog's header: its layout children are the title and a close control with id close. */
class DialogHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setOnCloseClickListener(listener: OnClickListener) {
        ViewCompat.requireViewById<View>(this, R.id.close).setOnClickListener(listener)
    }
}
