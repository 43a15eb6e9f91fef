/*
 * A confirmation dialog for clearing the cart: each of its two buttons posts a Boolean fragment
 * result under one request key (true for confirm, false for cancel) and then dismisses the dialog.
 */
package app.dialog.cart

import base.BaseDialogFragment
import base.viewBinding
import databinding.DialogClearCartBinding
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ru.lifemart.android.R

class ClearCartDialog : BaseDialogFragment() {

    /**
     * Binds to the view already inflated from layoutResId, so it can only be used from
     * onViewCreated onward.
     */
    private val binding: DialogClearCartBinding by viewBinding(DialogClearCartBinding::bind)

    override val layoutResId = R.layout.dialog_clear_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener(::onConfirmClick)
        binding.cancelButton.setOnClickListener(::onCancelClick)
    }

    private fun onConfirmClick(v: View) {
        setFragmentResult(REQUEST_KEY,
            bundleOf(DEF_RESULT_KEY to true))
        dismiss()
    }

    private fun onCancelClick(v: View) {
        // Cancel sends an explicit false rather than no result, so a listener gets an answer for
        // either button.
        setFragmentResult(REQUEST_KEY,
            bundleOf(DEF_RESULT_KEY to false))
        dismiss()
    }

    companion object {
        private const val REQUEST_KEY = "ru.goulash.hanay.request_key"
        private const val DEF_RESULT_KEY = "result_key"

        fun newInstance(): ClearCartDialog {
            return ClearCartDialog()
        }
    }
}
