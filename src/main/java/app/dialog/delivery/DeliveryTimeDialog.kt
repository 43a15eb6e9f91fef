/*
 * Shows a delivery-time message with a single confirm button. newInstance flattens the delivery
 * type ordinal, date, time and display time zone into the arguments. onViewCreated rebuilds a
 * DeliveryTimeInfo from them and uses it for the time text, its leading icon and a warning message
 * chosen by its delivery type. Confirm posts true under REQUEST_KEY and dismisses.
 */
package app.dialog.delivery

import base.BaseModalFragment
import base.viewBinding
import databinding.ModalDeliveryTimeBinding
import android.os.Bundle
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.setFragmentResult
import model.DeliveryInfo
import deliverytime.DeliveryTimeInfo
import java.util.Date
import ru.lifemart.android.R

class DeliveryTimeDialog : BaseModalFragment() {

    private val binding: ModalDeliveryTimeBinding by viewBinding(ModalDeliveryTimeBinding::bind)

    override fun getLayoutResId(): Int? = R.layout.modal_delivery_time

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored Int is used as an index into DeliveryInfoType.values(), so it must be a valid
        // ordinal of that enum; a missing key reads as 0, which picks the first constant.
        val infoType =
            DeliveryInfo.DeliveryInfoType.values()[requireArguments()
                .getInt(DELIVERY_TYPE)]
        val deliveryDate =
            requireArguments()
                .getSerializable(DELIVERY_DATE) as? Date

        // Without a date, no DeliveryTimeInfo is built: the time text is set to null, no icon is
        // shown, and the message text keeps its layout value.
        val info = if (deliveryDate != null) {
            DeliveryTimeInfo(
                infoType = infoType,
                deliveryDate = deliveryDate,
                deliveryTime = requireArguments().getInt(DELIVERY_TIME),
                displayTimeZone = requireArguments().getString(DISPLAY_TIME_ZONE),
            )
        } else {
            null
        }

        binding.deliveryTimeText.text = info?.buildText(requireContext())
        // Sets the start drawable and clears the top, end and bottom ones; with no info, the start
        // drawable is cleared too.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.deliveryTimeText,
            info?.getIcon(requireContext()),
            null,
            null,
            null
        )

        info?.let {
            binding.messageText.text = resolveMessage(info.getDeliveryType())
        }

        binding.confirmButton.setOnClickListener(::onConfirmClick)
    }

    /**
     * SELF_REGULAR shows its own warning followed by the regular one, with a blank line between
     * them. UNKNOWN sets an empty message rather than keeping the layout text.
     */
    private fun resolveMessage(type: DeliveryTimeInfo.DeliveryType) = when (type) {
        DeliveryTimeInfo.DeliveryType.SELF_REGULAR ->
            "${getString(R.string.delivery_self_regular_warn)}\n\n${getString(R.string.delivery_regular_warn)}"
        DeliveryTimeInfo.DeliveryType.DELIVERY_REGULAR ->
            getString(R.string.delivery_regular_warn)
        DeliveryTimeInfo.DeliveryType.DELIVERY_CLOSED ->
            getString(R.string.delivery_closed_warn)
        DeliveryTimeInfo.DeliveryType.DELIVERY_HIGH_LOAD ->
            getString(R.string.delivery_high_load_warn)
        DeliveryTimeInfo.DeliveryType.UNKNOWN -> ""
    }

    private fun onConfirmClick(v: View) {
        setFragmentResult(REQUEST_KEY, Bundle().apply { putBoolean(RESULT_KEY, true) })
        dismiss()
    }

    companion object {
        private const val REQUEST_KEY = "ru.goulash.hanay.DeliveryTimeModal.REQUEST_KEY"
        private const val RESULT_KEY = "ru.goulash.hanay.DeliveryTimeModal.RESULT_KEY"
        private const val DELIVERY_TYPE = "ru.goulash.hanay.DeliveryTimeModal.INFO_TYPE"
        private const val DELIVERY_DATE = "ru.goulash.hanay.DeliveryTimeModal.DELIVERY_DATE"
        private const val DELIVERY_TIME = "ru.goulash.hanay.DeliveryTimeModal.DELIVERY_TIME"
        private const val DISPLAY_TIME_ZONE = "display_time_zone"

        fun newInstance(
            deliveryTypeOrdinal: Int,
            deliveryDate: Date?,
            deliveryTime: Int?,
            displayTimeZone: String?,
        ): DeliveryTimeDialog {
            val fragment = DeliveryTimeDialog()
            // Sized for the four entries put below.
            val bundle = Bundle(4)
            bundle.putInt(DELIVERY_TYPE, deliveryTypeOrdinal)
            bundle.putSerializable(DELIVERY_DATE, deliveryDate)
            // A null time is stored as 0, and onViewCreated passes that 0 on to DeliveryTimeInfo
            // unchanged.
            bundle.putInt(DELIVERY_TIME, deliveryTime ?: 0)
            bundle.putString(DISPLAY_TIME_ZONE, displayTimeZone)
            fragment.arguments = bundle
            return fragment
        }
    }
}
