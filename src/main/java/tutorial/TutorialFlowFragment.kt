/*
 * Runs a stories-style onboarding: a ViewPager of OnboardingPageFragment pages paired with a
 * StoriesProgressView that advances on a timer. buildPages picks the pages from two argument
 * flags, and that one list's size drives both the adapter and the progress bar. Page changes can
 * come from the next button, the progress callbacks or quick taps near the screen edges. All of
 * them end in setCurrentItem or navigateToLaunch, which routes to the launch screen through
 * appRouter. A finger on the pager pauses the progress, and most releases resume it.
 */
package tutorial

import base.BaseFragment
import base.viewBinding
import databinding.FragmentTutorialFlowBinding
import di.ComponentInjector
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import java.util.Date
import javax.inject.Inject
import ru.lifemart.android.AppScreens
import ru.lifemart.android.R
import ru.lifemart.android.feature.launch.LaunchFragment
import ru.lifemart.android.view.component.stories.StoriesProgressView
import navigation.AppRouter
import ui.ClickHelper

class TutorialFlowFragment : BaseFragment() {

    override val layoutResId = R.layout.tutorial_flow
    private val binding by viewBinding(FragmentTutorialFlowBinding::bind)
    @Inject
    lateinit var appRouter: AppRouter
    @Inject
    lateinit var fallbackRouter: AppRouter
    /**
     * Nullable because it is only created in onViewCreated; the click and touch handlers read it
     * after that point.
     */
    private var adapter: TutorialPagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        getComponent(ComponentInjector::class.java).inject(this)
        setToolbarVisible(false)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireMainActivity().hideBottomNavigation()

        setupSkipAndRoot()

        val pages = buildPages()
        adapter = TutorialPagerAdapter(childFragmentManager, pages)
        binding.viewPager.adapter = adapter
        // Story count equals page count, so story i tracks page i. Each story lasts 10000 ms
        // before onNext fires.
        binding.storiesProgress.setStoriesCount(pages.size)
        binding.storiesProgress.setStoryDuration(10000L)
        binding.storiesProgress.startStories()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // The label is chosen from currentItem rather than position, so it switches once the
            // pager's current item becomes the last one. For example, with 4 pages, currentItem 3
            // shows action_enter and 0 to 2 show action_continue.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (adapter != null && binding.viewPager.currentItem == adapter!!.count - 1) {
                    binding.nextButton.text = getString(R.string.action_enter)
                } else {
                    binding.nextButton.text = getString(R.string.action_continue)
                }
            }

            override fun onPageSelected(position: Int) {
                // Keeps the progress bar on the same index as the page, whatever moved the pager.
                binding.storiesProgress.selectStory(position)
            }

        })
        binding.nextButton.setOnClickListener {
            val currentItem = binding.viewPager.currentItem
            // On the last page the button leaves the tutorial instead of paging.
            if (currentItem < adapter!!.count - 1) {
                binding.viewPager.setCurrentItem(currentItem + 1)
            } else {
                navigateToLaunch()
            }
        }

        binding.storiesProgress.setStoriesListener(object : StoriesProgressView.StoriesListener {
            override fun onNext() {
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
            }

            override fun onPrev() {
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1)
            }

            // When the last story's timer runs out, the tutorial exits the same way as the skip
            // button.
            override fun onComplete() {
                navigateToLaunch()
            }

        })

        // Tells a quick tap from a swipe or long press, using position and time captured on
        // ACTION_DOWN.
        binding.viewPager.setOnTouchListener(object : View.OnTouchListener{
            private var downX = 0f
            private var downY = 0f
            // Tolerance in pixels on each axis for the release to still count as a tap.
            private val slop = 50
            private var downTime: Long? = null

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downTime = Date().time
                        downX = event.x
                        downY = event.y

                        binding.storiesProgress.pause()
                    }
                    MotionEvent.ACTION_UP -> {
                        // The bounds are strict, so with downX 100 an up at x 149 is in slop but
                        // an up at 150 is not.
                        val xInSlop = downX + slop > event.x && downX - slop < event.x
                        val yInSlop = downY + slop > event.y && downY - slop < event.y
                        val inSlop = xInSlop && yInSlop
                        // If no ACTION_DOWN was seen, downTime counts as 0. The gap is then huge,
                        // so the gesture is treated as a long press.
                        val timeDiff = Date().time - (downTime ?: 0)
                        // A move of 50 px or more, or a hold of a second or longer, is not a tap.
                        // The progress resumes and the pager handles the gesture as usual.
                        if (!inSlop || timeDiff >= 1000) {
                            binding.storiesProgress.resume()
                            return false
                        } else {
                            // Splits the display width into fifths and compares the view-relative
                            // downX against them. For example, at 1080 px wide edgeWidth is 216,
                            // so a tap past 864 goes forward, a tap below 216 goes back, and
                            // anything else only resumes.
                            val edgeWidth = resources.displayMetrics.widthPixels / 5
                            if (downX > 4 * edgeWidth) {
                                val next = binding.viewPager.currentItem + 1

                                // A right tap on the last page makes next equal count, so it exits
                                // rather than paging past the end.
                                if (next == adapter?.count ?: 0) {
                                    navigateToLaunch()
                                } else {
                                    binding.viewPager.setCurrentItem(next, true)
                                }
                            } else if (downX < edgeWidth) {
                                val prevItem = binding.viewPager.currentItem - 1
                                // On the first page a left tap has nowhere to go, so it only
                                // resumes the progress.
                                if (binding.viewPager.currentItem == 0) {
                                    binding.storiesProgress.resume()
                                    return false
                                } else {
                                    binding.viewPager.setCurrentItem(prevItem, true)
                                }
                            } else {
                                binding.storiesProgress.resume()
                            }
                        }

                    }
                    // Dragging keeps the progress paused until the finger lifts.
                    MotionEvent.ACTION_MOVE -> {
                        binding.storiesProgress.pause()
                        return false
                    }
                }
                // Every branch returns false, so the ViewPager still gets each event and can
                // scroll.
                return false
            }

        })
        binding.skip.setOnClickListener {
            navigateToLaunch()

        }

    }

    private fun buildPages() : MutableList<OnboardingPageFragment> {
        val pages = mutableListOf(
                OnboardingPageFragment.newInstance(R.layout.tutorial_page_0,R.string.tutorial_page_0_title_part1, R.string.tutorial_page_0_title_part2, false),
                OnboardingPageFragment.newInstance(R.layout.tutorial_page_1, R.string.tutorial_page_1_title_part1, R.string.tutorial_page_1_title_part2, false))


        // A missing key defaults to true, but a missing arguments bundle gives false. For example,
        // newInstance(false, true) yields pages 0, 1, 2 and 4, so four pages.
        val hasBonusProgram = arguments?.getBoolean(EXTRA_HAS_BONUS_PROGRAM, true) ?: false
        if (hasBonusProgram) {
            pages.add(OnboardingPageFragment.newInstance(R.layout.tutorial_page_2, R.string.tutorial_page_2_title_part1, R.string.tutorial_page_2_title_part2, true))
        }

        val hasReferralProgram = arguments?.getBoolean(EXTRA_HAS_REFERRAL_PROGRAM, true) ?: false
        if (hasReferralProgram) {
            pages.add(OnboardingPageFragment.newInstance(R.layout.tutorial_page_3, R.string.tutorial_page_3_title_part1, R.string.tutorial_page_3_title_part2, true))
        }

        pages.add(OnboardingPageFragment.newInstance(R.layout.tutorial_page_4, R.string.tutorial_page_4_title_part1, R.string.tutorial_page_4_title_part2, false))

        return pages
    }

    private fun setupSkipAndRoot() {
        ClickHelper.setClickAction(binding.skip) { }

        ClickHelper.setClickAction(binding.root) { }
    }

    /**
     * Every exit ends here: the next button on the last page, skip, story completion, and a right
     * tap on the last page.
     */
    private fun navigateToLaunch() {
        appRouter.navigateTo(AppScreens.screen("delivery", false, true, LaunchFragment::class.java.canonicalName ?: ""))
    }

    companion object {
        private const val EXTRA_HAS_REFERRAL_PROGRAM = "ru.goulash.hanay.extra.HAS_REFERRAL_PROGRAM"
        private const val EXTRA_HAS_BONUS_PROGRAM = "ru.goulash.hanay.extra.HAS_BONUS_PROGRAM"

        fun newInstance(hasReferralProgram: Boolean, hasBonusProgram: Boolean): TutorialFlowFragment {
            return TutorialFlowFragment().apply {
                arguments = bundleOf(
                        EXTRA_HAS_REFERRAL_PROGRAM to hasReferralProgram,
                        EXTRA_HAS_BONUS_PROGRAM to hasBonusProgram)
            }
        }
    }
}
