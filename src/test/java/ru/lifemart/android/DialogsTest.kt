/*
 * Drives dialog fragments inside a Robolectric-launched MainActivity, checking what they render
 * and the Boolean answers they post as fragment results. Each dialog is opened through show, which
 * first registers a listener that appends every posted Bundle to the shared results list. Clicks
 * go through click, which idles the main looper so the posted result and the dismissal land before
 * the asserts run. Results build up in order across all dialogs in one test, so the expected lists
 * follow the order in which dialogs were shown.
 */
package ru.lifemart.android

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.dialog.cart.ClearCartDialog
import app.dialog.delivery.CheckAddressDialog
import app.dialog.delivery.DeliveryTimeDialog
import confirmprofile.ConfirmRemoveProfileDialog
import java.util.Date
import model.DeliveryInfo.DeliveryInfoType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import removeaddress.RemoveAddressDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * Lazy, so the activity is first built inside a test; JUnit makes a new instance per test
     * method, so each test gets its own activity and results list.
     */
    private val activity by lazy { launch() }
    private val results = mutableListOf<Bundle>()

    private fun show(dialog: DialogFragment, requestKey: String): View {
        // Registered before showing, so no answer is missed; setting a listener for the same key
        // again replaces the earlier one, so repeated show calls do not count an answer twice.
        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, result -> results += result }
        dialog.show(activity.supportFragmentManager, "dialog")
        // DialogFragment.show commits its transaction asynchronously; without this idle,
        // requireView would throw because no view exists yet.
        idle()
        return dialog.requireView()
    }

    /** Confirms one dialog and cancels another; returns the posted answers. */
    private fun confirmAndCancel(create: () -> DialogFragment, requestKey: String, resultKey: String): List<Boolean> {
        // A new dialog comes from create for each button, so confirm and cancel are checked on
        // separate instances.
        show(create(), requestKey).click(R.id.confirm_button)
        show(create(), requestKey).click(R.id.cancel_button)
        // Nothing tagged "dialog" remains after cancel, so both buttons dismiss as well as post.
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog"))
        // Reads every answer posted so far in this test, so callers expect [true, false]: confirm
        // posts true and cancel posts false.
        return results.map { it.getBoolean(resultKey) }
    }

    /**
     * The !! turns a missing view into a test failure rather than a comparison against null.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun removeAddressPostsConfirmAndCancelButNotClose() {
        // answers is taken before the close click below, so it holds only the two button answers.
        val answers = confirmAndCancel(RemoveAddressDialog::newInstance, RemoveAddressDialog.REQUEST_KEY, "ru.goulash.hanay.remove_address.result_key")
        // Close dismisses the dialog too, but results.size staying at 2 shows it posts nothing.
        show(RemoveAddressDialog.newInstance(), RemoveAddressDialog.REQUEST_KEY).click(R.id.close)
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog"))
        assertEquals(listOf(true, false), answers)
        assertEquals(2, results.size)
    }

    @Test
    fun clearCartPostsConfirmAndCancel() {
        assertEquals(listOf(true, false), confirmAndCancel(ClearCartDialog::newInstance, "ru.goulash.hanay.request_key", "result_key"))
    }

    @Test
    fun confirmRemoveProfilePostsConfirmAndCancel() {
        // The constructor reference serves as the factory here.
        assertEquals(
            listOf(true, false),
            confirmAndCancel(::ConfirmRemoveProfileDialog, ConfirmRemoveProfileDialog.REQUEST_KEY, ConfirmRemoveProfileDialog.CONFIRM),
        )
    }

    @Test
    fun deliveryTimeShowsDateInZoneIconAndWarning() {
        // HIGH_LOAD is passed by ordinal, with the epoch Date(0), 30 minutes and a zone id;
        // midnight UTC at the epoch is expected to read 03:00 in Europe/Moscow, and 30 gives the
        // "in 30 min" suffix.
        val view = show(DeliveryTimeDialog.newInstance(DeliveryInfoType.HIGH_LOAD.ordinal, Date(0), 30, "Europe/Moscow"), KEY_DELIVERY_TIME)
        assertEquals("Delivery on 1 January, 03:00 in 30 min", view.text(R.id.delivery_time_text))
        // Index 0 of compoundDrawablesRelative is the start drawable; this type expects an icon
        // there, while UNKNOWN below expects none.
        assertNotNull(view.findViewById<TextView>(R.id.delivery_time_text)!!.compoundDrawablesRelative[0])
        assertEquals(activity.getString(R.string.delivery_high_load_warn), view.text(R.id.message_text))
        view.click(R.id.confirm_button)
        // single() also asserts that exactly one result was posted.
        assertEquals(true, results.single().getBoolean("ru.goulash.hanay.DeliveryTimeModal.RESULT_KEY"))
    }

    @Test
    fun deliveryTimeTypesAndMissingDate() {
        val self = show(DeliveryTimeDialog.newInstance(DeliveryInfoType.SELF.ordinal, Date(0), 0, "UTC"), KEY_DELIVERY_TIME)
        // With 0 minutes no "in N min" suffix is expected, and UTC leaves the time at 00:00.
        assertEquals("Delivery on 1 January, 00:00", self.text(R.id.delivery_time_text))
        // SELF expects two warnings joined by a blank line.
        val warnings = "${activity.getString(R.string.delivery_self_regular_warn)}\n\n${activity.getString(R.string.delivery_regular_warn)}"
        assertEquals(warnings, self.text(R.id.message_text))
        self.click(R.id.confirm_button)

        // A null zone is accepted; UNKNOWN expects no start icon and an empty message.
        val unknown = show(DeliveryTimeDialog.newInstance(DeliveryInfoType.UNKNOWN.ordinal, Date(0), 0, null), KEY_DELIVERY_TIME)
        assertNull(unknown.findViewById<TextView>(R.id.delivery_time_text)!!.compoundDrawablesRelative[0])
        assertEquals("", unknown.text(R.id.message_text))
        unknown.click(R.id.confirm_button)

        // A null date leaves the time text empty, and the message falls back to
        // delivery_time_message instead of warnings.
        val undated = show(DeliveryTimeDialog.newInstance(DeliveryInfoType.REGULAR.ordinal, null, 30, null), KEY_DELIVERY_TIME)
        assertEquals("", undated.text(R.id.delivery_time_text))
        assertEquals(activity.getString(R.string.delivery_time_message), undated.text(R.id.message_text))
    }

    @Test
    fun checkAddressShowsAddressAndWordingAndPostsAnswers() {
        val key = "ru.goulash.hanay.CheckAddressModal.REQUEST_KEY"
        val delivery = show(CheckAddressDialog.newInstance("Main St", "5", false), key)
        // Street and house are joined by a space; with an empty house below, the text is the
        // street alone with no trailing space.
        assertEquals("Main St 5", delivery.text(R.id.address_text))
        // false selects the delivery wording, true the self-pickup wording.
        assertEquals(activity.getString(R.string.check_address), delivery.text(R.id.delivery_type_text))
        delivery.click(R.id.confirm_button)

        val self = show(CheckAddressDialog.newInstance("Main St", "", true), key)
        assertEquals("Main St", self.text(R.id.address_text))
        assertEquals(activity.getString(R.string.check_self_delivery), self.text(R.id.delivery_type_text))
        self.click(R.id.cancel_button)

        // Kept in a variable because cancel has to be called on this dialog's own Dialog.
        val backPressed = CheckAddressDialog.newInstance("Main St", "5", false)
        show(backPressed, key)
        // Cancelling the Dialog stands for a back press; it is expected to post false, like the
        // cancel button.
        backPressed.requireDialog().cancel()
        idle()
        // Three answers in show order: confirm, cancel button, cancel through the Dialog.
        assertEquals(listOf(true, false, false), results.map { it.getBoolean("ru.goulash.hanay.CheckAddressModal.RESULT_KEY") })
    }

    private companion object {
        const val KEY_DELIVERY_TIME = "ru.goulash.hanay.DeliveryTimeModal.REQUEST_KEY"
    }
}
