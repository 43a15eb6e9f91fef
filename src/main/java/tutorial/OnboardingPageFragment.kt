/*
 * Renders one onboarding page whose layout and two-part title are chosen entirely through fragment
 * arguments. newInstance packs a layout resource, two string resources and a colour flag into the
 * argument bundle. layoutResId reads the layout back from that bundle, and onViewCreated builds a
 * title with one part tinted in the accent colour and sets it on the TextView with id title. The
 * fragment has to be created through newInstance, because requireArguments throws when no
 * arguments are set.
 */
package tutorial

import base.BaseFragment
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.lifemart.android.R

class OnboardingPageFragment : BaseFragment() {
    /**
     * This is read from the arguments on every access, and fragment arguments are restored with
     * the fragment, so the layout survives recreation.
     */
    override val layoutResId: Int
        get() = requireArguments().getInt(EXTRA_LAYOUT)

    override fun onCreate(savedInstanceState: Bundle?) {
        setToolbarVisible(false)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if a page layout has no view with id title, so every layout passed to
        // newInstance needs one.
        view.findViewById<TextView>(R.id.title)!!.text = buildTitle(
                requireArguments().getInt(EXTRA_TITLE_PART1),
                requireArguments().getInt(EXTRA_TITLE_PART2),
                requireArguments().getBoolean(EXTRA_TITLE_COLORED1))
    }

    /**
     * Colours exactly one part of the title, and never the joining space. For example, with parts
     * "Earn" and "bonuses" and the flag set to true, the text is "Earn bonuses" with the span on
     * 0..4. With the flag false, the span covers 5..12 instead.
     */
    private fun buildTitle(titlePart1: Int, titlePart2: Int, isTitleColoredPart1: Boolean): SpannedString {
        val colorAccentPrimaryL1 = ContextCompat.getColor(requireContext(), R.color.color_accent_primary_l_1)
        return SpannableStringBuilder().run {
            if (isTitleColoredPart1) {
                val start = this.length
                append(getString(titlePart1))
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted later at the span's start is
                // coloured, while text appended at its end is not. This is why the space appended
                // next stays uncoloured.
                setSpan(ForegroundColorSpan(colorAccentPrimaryL1), start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(" ")
                append(getString(titlePart2))
            } else {
                append(getString(titlePart1))
                append(" ")
                val start = this.length
                append(getString(titlePart2))
                setSpan(ForegroundColorSpan(colorAccentPrimaryL1), start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // This return exits buildTitle itself, not just run. The SpannedString copy fixes the
            // text and spans so they can no longer change.
            return SpannedString(this)
        }
    }

    companion object {
        private const val EXTRA_LAYOUT = "ru.goulash.hanay.extra.LAYOUT"
        private const val EXTRA_TITLE_PART1 = "ru.goulash.hanay.extra.TITLE_PART1"
        private const val EXTRA_TITLE_PART2 = "ru.goulash.hanay.extra.TITLE_PART2"
        private const val EXTRA_TITLE_COLORED1 = "ru.goulash.hanay.extra.TITLE_COLORED1"

        @Suppress("SameParameterValue")
        fun newInstance(onboardingLayout: Int, titlePart1: Int, titlePart2: Int, isTitleColoredPart1: Boolean): OnboardingPageFragment =
                OnboardingPageFragment().apply {
                    // The capacity of 4 matches the four entries put below.
                    arguments = Bundle(4).apply {
                        putInt(EXTRA_LAYOUT, onboardingLayout)
                        putInt(EXTRA_TITLE_PART1, titlePart1)
                        putInt(EXTRA_TITLE_PART2, titlePart2)
                        putBoolean(EXTRA_TITLE_COLORED1, isTitleColoredPart1)
                    }
                }
    }
}
