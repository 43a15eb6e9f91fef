package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.androidx.AppNavigator
import component.ComponentProvider
import di.ActivityComponent
import di.AppComponent
import navigation.AppRouter
import ru.lifemart.android.MainActivity
import ru.lifemart.android.R

/**
 * Inflates [layoutResId]. A flow fragment overrides [router] and [holder]: while it is resumed,
 * its screens open in its own container through its childFragmentManager.
 */
abstract class BaseFragment : Fragment() {

    open val layoutResId: Int = R.layout.fragment_flow

    open val router: AppRouter? get() = null

    open val holder: NavigatorHolder? get() = null

    private var isToolbarVisible = true

    private val navigator by lazy { AppNavigator(requireActivity(), R.id.flow_container, childFragmentManager) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    override fun onResume() {
        super.onResume()
        requireActivity().actionBar?.run { if (isToolbarVisible) show() else hide() }
        holder?.setNavigator(navigator)
    }

    override fun onPause() {
        holder?.removeNavigator()
        super.onPause()
    }

    open fun onMotionEvent(event: MotionEvent) {}

    fun setToolbarVisible(isVisible: Boolean) {
        isToolbarVisible = isVisible
    }

    fun requireMainActivity() = requireActivity() as MainActivity

    fun appComponent(): AppComponent = getComponent(AppComponent::class.java)

    fun activityComponent(): ActivityComponent = getComponent(ActivityComponent::class.java)

    /** The manager that this flow's screens live in. */
    fun hostFragmentManager(): FragmentManager = childFragmentManager

    /** The router of the flow that holds this fragment, or the activity's. */
    fun parentRouter(): AppRouter =
        parents().firstNotNullOfOrNull { (it as? BaseFragment)?.router }
            ?: requireMainActivity().router

    /** The component of that type held by a parent fragment, the activity or the application. */
    fun <T> getComponent(type: Class<T>): T =
        (parents() + requireActivity() + requireActivity().application)
            .filterIsInstance<ComponentProvider<*>>()
            .map { it.component }
            .first { type.isInstance(it) }
            .let(type::cast)

    private fun parents() = generateSequence(parentFragment) { it.parentFragment }
}
