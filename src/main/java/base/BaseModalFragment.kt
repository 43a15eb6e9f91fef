/*
 * Base for modal dialog fragments: onCreateView inflates the layout a subclass returns, and a null
 * id leaves the fragment with no view.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class BaseModalFragment : DialogFragment() {

    abstract fun getLayoutResId(): Int?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getLayoutResId()?.let { inflater.inflate(it, container, false) }

    fun hideModal() = dismiss()
}
