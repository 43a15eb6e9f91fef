/*
 * Exercises navigation around login: a screen is opened through the activity's router, a button is
 * pressed in the sign-in fragment nested inside LoginFragment, and the test checks which screen
 * the activity's container ends up holding, what result is posted and what is logged under
 * "Analytics". Screens outside the flow render as a TextView reading "name(args)", so tests
 * compare that text. Every step idles, because router commands and fragment results are applied on
 * the main looper.
 */
package ru.lifemart.android

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.login.LoginFragment
import app.order.OrderFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.ScreenStubFragment
import tutorial.TutorialFlowFragment

@RunWith(RobolectricTestRunner::class)
class FlowsTest {

    private val activity by lazy { launch() }

    private fun openLogin(screen: String) {
        // The first argument names the screen opened after login, and "source" is the string
        // expected later in the login log line.
        activity.router.navigateTo(AppScreens.screen(screen, false, true, "source"))
        idle()
    }

    /** Presses the sign-in stand-in's button with that label. */
    private fun signIn(label: String) {
        // The sign-in UI sits in LoginFragment's child manager under flow_container; the cast
        // fails if another screen is on top.
        val signIn = (activity.shown() as LoginFragment).childFragmentManager.findFragmentById(R.id.flow_container)!!
        val buttons = signIn.requireView() as LinearLayout
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.filterIsInstance<Button>().single { it.text == label }.performClick()
        idle()
    }

    private fun shownStubText() = ((activity.shown() as ScreenStubFragment).requireView() as TextView).text.toString()

    /**
     * Messages that ShadowLog captured under the "Analytics" tag, in logging order.
     */
    private fun loginLogs() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    @Test
    fun loginFromTutorialOpensDeliveryAndTracksChannel() {
        // The launched activity shows the tutorial first; skip opens login from there, so the
        // logged source is LaunchFragment's class name.
        activity.shown()!!.requireView().click(R.id.skip)
        signIn("Telegram")
        assertEquals("delivery()", shownStubText())
        assertEquals(listOf("login channel=TELEGRAM source=ru.lifemart.android.feature.launch.LaunchFragment"), loginLogs())
    }

    @Test
    fun skippedSignInIsNotTracked() {
        openLogin("delivery")
        // A skipped sign-in logs nothing.
        signIn("Skip")
        assertEquals("delivery()", shownStubText())
        assertEquals(emptyList<String>(), loginLogs())
    }

    @Test
    fun mainScreenReplacesLogin() {
        openLogin("main")
        signIn("Call")
        assertEquals("main()", shownStubText())
        // Going back from main lands on the tutorial, showing that main replaced login rather than
        // being pushed on top of it.
        activity.router.exit()
        idle()
        assertTrue(activity.shown() is TutorialFlowFragment)
        assertEquals(listOf("login channel=PHONE source=source"), loginLogs())
    }

    @Test
    fun otherScreenPostsResultAndGoesBack() {
        var posted: String? = null
        activity.supportFragmentManager.setFragmentResultListener("ru.goulash.hanay.LoginFlowFragment.REQUEST_KEY", activity) { _, result ->
            posted = result.getString("ru.goulash.hanay.LoginFlowFragment.ARG_SCREEN")
        }
        // Login does not open "cart" itself: it posts the screen name back and closes.
        openLogin("cart")
        signIn("SMS")
        assertEquals("cart", posted)
        assertTrue(activity.shown() is TutorialFlowFragment)
    }

    @Test
    fun orderShowsItsDetailsAsRoot() {
        activity.router.navigateTo(FragmentScreen { OrderFragment.newInstance("A-17") })
        idle()
        val order = activity.shown() as OrderFragment
        val details = order.childFragmentManager.findFragmentById(R.id.flow_container)!!
        assertEquals("orderDetails(isRoot=true, orderNumber=A-17)", (details.requireView() as TextView).text.toString())
        // No back stack entries, so the details were added as the root, not pushed.
        assertEquals(0, order.childFragmentManager.backStackEntryCount)
    }
}
