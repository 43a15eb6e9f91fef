/*
 * Shows a yes/no confirmation for removing a profile and returns the answer through the AndroidX
 * Fragment Result API. Each button stores a Boolean under CONFIRM in a result keyed by REQUEST_KEY
 * and then closes the dialog. A caller reads the answer by registering a result listener for
 * REQUEST_KEY on the same fragment manager.
 */
package confirmprofile

import base.BaseDialogFragment
import base.viewBinding
import databinding.DialogConfirmationRemoveProfileBinding
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ru.lifemart.android.R

class ConfirmRemoveProfileDialog : BaseDialogFragment() {
    override val layoutResId = R.layout.confirm_remove_profile
    private val binding by viewBinding(DialogConfirmationRemoveProfileBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.confirmButton.setOnClickListener { onConfirmClicked() }
        binding.cancelButton.setOnClickListener { onCancelClicked() }
    }

    private fun onConfirmClicked() {
        // The result is set before dismiss() so the answer is delivered even though the dialog is
        // closing. If no listener is started yet, it is held until one is.
        setFragmentResult(REQUEST_KEY, bundleOf(CONFIRM to true))
        dismiss()
    }

    private fun onCancelClicked() {
        // Cancel reports an explicit false, so a listener always gets a value from a button press.
        setFragmentResult(REQUEST_KEY, bundleOf(CONFIRM to false))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "ru.goulash.hanay.ConfirmationRemoveProfileDialog.REQUEST_KEY"
        const val CONFIRM = "ru.goulash.hanay.ConfirmationRemoveProfileDialog.CONFIRM"
    }
}
