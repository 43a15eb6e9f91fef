/*
 * Checks the tutorial shown at launch: a ViewPager whose pages are mirrored by a
 * StoriesProgressView holding one ProgressBar per page, moved by the next button, by taps on the
 * pager's edges and by a page timer. view, pager and bars are getters, re-read on every use so
 * they follow whatever fragment is shown now. Pressing next on the last page, skipping, or the
 * last page's timer running out must all open LoginFragment with SignInStubFragment in its
 * flow_container.
 */
package ru.lifemart.android

import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.login.LoginFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lifemart.android.view.component.stories.StoriesProgressView
import stubs.SignInStubFragment
import tutorial.TutorialFlowFragment

@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    private val activity by lazy { launch() }
    private val view get() = activity.shown()!!.requireView()
    private val pager get() = view.findViewById<ViewPager>(R.id.view_pager)!!
    /**
     * The list is built from the progress view's children, and each child is cast to ProgressBar.
     */
    private val bars get() = view.findViewById<StoriesProgressView>(R.id.stories_progress)!!.let { bar -> List(bar.childCount) { bar.getChildAt(it) as ProgressBar } }

    private fun tap(x: Float) {
        val time = SystemClock.uptimeMillis()
        // Down and up at one x, at y 100 and the same time, make a tap; the tests expect x near
        // the left edge to go back and near the right edge to go forward.
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100f, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 100f, 0))
        settle()
    }

    /** Ends a smooth scroll: nothing draws here, so the test runs the pager's scroll step. */
    private fun settle() {
        // Moves the clock past the scroll animation; computeScroll then carries the pager to where
        // the scroll ends.
        idle(Duration.ofSeconds(1))
        pager.computeScroll()
    }

    private fun assertLoginOpened() {
        val login = activity.shown() as LoginFragment
        assertTrue(login.childFragmentManager.findFragmentById(R.id.flow_container) is SignInStubFragment)
    }

    @Test
    fun startsOnFirstPageWithOnePartOfTheTitleColoured() {
        assertEquals(5, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        val title = (pager.getChildAt(0) as TextView).text as Spanned
        assertEquals("Groceries delivered to your door", title.toString())
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        // "Groceries " is 10 characters, so the single coloured span must cover 10 to 32, the rest
        // of the title.
        assertEquals("Groceries ".length to title.length, title.getSpanStart(span) to title.getSpanEnd(span))
        assertEquals(activity.getString(R.string.action_continue), view.findViewById<Button>(R.id.next_button)!!.text)
        assertEquals(5, bars.size)
    }

    @Test
    fun flagsLeaveOutTheOptionalPages() {
        // With both flags false, two of the five pages are left out, leaving 3.
        activity.router.newRootScreen(FragmentScreen { TutorialFlowFragment.newInstance(false, false) })
        idle()
        assertEquals(3, pager.adapter!!.count)
    }

    @Test
    fun nextEdgeTapsAndTimerMovePagesAndBar() {
        view.click(R.id.next_button)
        assertEquals(1, pager.currentItem)
        // Pressing next fills the bar of the page just left to its max.
        assertEquals(bars[0].max, bars[0].progress)

        // Ten seconds of looper time let the page timer move to page 2 with no input.
        idle(Duration.ofSeconds(10))
        assertEquals(2, pager.currentItem)
        settle()
        // Bars of finished pages are full; the current page's bar is not.
        assertEquals(listOf(true, true, false), bars.take(3).map { it.progress == it.max })

        tap(10f)
        assertEquals(1, pager.currentItem)
        // Three right-edge taps go from page 1 to 4, the last, where the button reads
        // action_enter.
        repeat(3) { tap(pager.width - 10f) }
        assertEquals(4, pager.currentItem)
        assertEquals(activity.getString(R.string.action_enter), view.findViewById<Button>(R.id.next_button)!!.text)

        view.click(R.id.next_button)
        assertLoginOpened()
    }

    @Test
    fun skipOpensLogin() {
        view.click(R.id.skip)
        assertLoginOpened()
    }

    @Test
    fun lastTimerOpensLogin() {
        // Set directly to the last page, where the timer's end opens login instead of advancing.
        pager.currentItem = 4
        idle(Duration.ofSeconds(10))
        assertLoginOpened()
    }
}
