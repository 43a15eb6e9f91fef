/*
 * Holds the tutorial flow fragment's views: the ViewPager of pages, the StoriesProgressView bars,
 * and the next and skip buttons. bind looks up each one by id under the given root view and throws
 * if any id is missing.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import ru.lifemart.android.view.component.stories.StoriesProgressView
import androidx.core.view.ViewCompat
import ru.lifemart.android.R

class FragmentTutorialFlowBinding(
    val root: View,
    val viewPager: ViewPager,
    val storiesProgress: StoriesProgressView,
    val nextButton: Button,
    val skip: Button,
) {
    companion object {
        fun bind(view: View) = FragmentTutorialFlowBinding(
            view,
            ViewCompat.requireViewById(view, R.id.view_pager),
            ViewCompat.requireViewById(view, R.id.stories_progress),
            ViewCompat.requireViewById(view, R.id.next_button),
            ViewCompat.requireViewById(view, R.id.skip),
        )
    }
}
