/*
 * Asks the user to confirm removing an address and reports the answer through the Fragment Result
 * API under REQUEST_KEY. Confirm and cancel each post a Boolean and then dismiss. The header's
 * close action only dismisses, so in that case a listener receives nothing at all.
 */
package removeaddress

import base.BaseDialogFragment
import base.viewBinding
import databinding.DialogRemoveAddressBinding
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ru.lifemart.android.R

class RemoveAddressDialog : BaseDialogFragment() {
    override val layoutResId = R.layout.remove_address
    private val binding by viewBinding(DialogRemoveAddressBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.confirmButton.setOnClickListener { onConfirmClicked() }
        binding.cancelButton.setOnClickListener { onCancelClicked() }
        binding.header.setOnCloseClickListener { onCloseClicked() }
    }

    private fun onConfirmClicked() {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
        dismiss()
    }

    private fun onCancelClicked() {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to false))
        dismiss()
    }

    /**
     * Unlike cancel, closing from the header sets no result, so a caller cannot tell this from the
     * dialog never being answered.
     */
    private fun onCloseClicked() {
        dismiss()
    }

    companion object {

        const val REQUEST_KEY = "ru.goulash.hanay.remove_address.request_key"
        /**
         * Because RESULT_KEY is private, code outside this class cannot name the key that holds
         * the Boolean; callers can only refer to REQUEST_KEY.
         */
        private const val RESULT_KEY = "ru.goulash.hanay.remove_address.result_key"

        fun newInstance() = RemoveAddressDialog()
    }
}
