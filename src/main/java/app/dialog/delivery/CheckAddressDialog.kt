/*
 * Asks the user to confirm a delivery address or a self-pickup choice, and reports the answer as a
 * Boolean fragment result under REQUEST_KEY and RESULT_KEY. newInstance packs the street, building
 * number and self-delivery flag into the arguments. onCreate copies them into fields, and
 * onViewCreated, which runs later, builds the texts from those fields. Confirm posts true and
 * dismisses. The cancel button and a system cancel, such as a back press or a tap outside, both
 * post false.
 */
package app.dialog.delivery

import base.BaseModalFragment
import base.viewBinding
import databinding.ModalCheckAddressBinding
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import ru.lifemart.android.R

class CheckAddressDialog : BaseModalFragment() {

    private val binding: ModalCheckAddressBinding by viewBinding(ModalCheckAddressBinding::bind)

    /**
     * Filled from the arguments in onCreate; these stay null or false when the fragment has no
     * arguments.
     */
    private var addressStreet: String? = null
    private var addressBuildNumber: String? = null
    private var isSelfDelivery = false

    override fun getLayoutResId(): Int? = R.layout.modal_check_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            addressStreet = it.getString(ADDRESS_STREET)
            addressBuildNumber = it.getString(ADDRESS_BUILD_NUMBER)
            isSelfDelivery = it.getBoolean(IS_SELF_DELIVERY)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, false) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no street, the address text keeps the layout's value. The building number is added
        // after a space only when it is non-empty: street "Main" with number "12" gives "Main 12",
        // while an empty number gives just "Main".
        addressStreet?.let {
            val street = StringBuilder(it)
            if (!addressBuildNumber.isNullOrEmpty()) {
                street.append(" ").append(addressBuildNumber)
            }
            binding.addressText.text = street.toString()
        }

        setDeliveryText(isSelfDelivery)

        binding.confirmButton.setOnClickListener(::onConfirmClick)
        binding.cancelButton.setOnClickListener(::onCancelClick)
    }

    private fun setDeliveryText(isSelfDelivery: Boolean) {
        val resText = if (isSelfDelivery) R.string.check_self_delivery else R.string.check_address
        binding.deliveryTypeText.setText(resText)
    }

    private fun onConfirmClick(v: View) {
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, true) })
        dismiss()
    }

    private fun onCancelClick(v: View) {
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, false) })
        // Unlike confirm, this closes through hideModal() from the base class rather than through
        // dismiss().
        hideModal()
    }

    companion object {
        private const val REQUEST_KEY = "ru.goulash.hanay.CheckAddressModal.REQUEST_KEY"
        private const val RESULT_KEY = "ru.goulash.hanay.CheckAddressModal.RESULT_KEY"
        private const val ADDRESS_STREET = "ru.goulash.hanay.CheckAddressModal.ADDRESS_STREET"
        private const val ADDRESS_BUILD_NUMBER =
            "ru.goulash.hanay.CheckAddressModal.ADDRESS_BUILD_NUMBER"
        private const val IS_SELF_DELIVERY = "ru.goulash.hanay.CheckAddressModal.IS_SELF_DELIVERY"

        /**
         * All three values are required here, but onCreate still reads them back as nullable
         * fields.
         */
        fun newInstance(
            addressStreet: String,
            addressBuildNumber: String,
            isSelfDelivery: Boolean,
        ): CheckAddressDialog {
            val dialog = CheckAddressDialog()
            val args = Bundle().apply {
                putString(ADDRESS_STREET, addressStreet)
                putString(ADDRESS_BUILD_NUMBER, addressBuildNumber)
                putBoolean(IS_SELF_DELIVERY, isSelfDelivery)
            }
            dialog.arguments = args
            return dialog
        }
    }
}
