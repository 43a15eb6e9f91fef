/*
 * Hosts the root navigation: one Cicerone whose router goes into ActivityComponent and to
 * fragments. Its navigator is set only from onResumeFragments to onPause. A fresh start opens the
 * tutorial flow as the root, and each touch is first offered to a BaseFragment in the main
 * container.
 */
package ru.lifemart.android

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import base.BaseFragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import component.ComponentProvider
import di.ActivityComponent
import di.DaggerActivityComponent
import navigation.AppRouter
import tutorial.TutorialFlowFragment

class MainActivity : FragmentActivity(), ComponentProvider<ActivityComponent> {

    private val cicerone = Cicerone.create(AppRouter())

    val router: AppRouter get() = cicerone.router

    override lateinit var component: ActivityComponent

    private val navigator by lazy { AppNavigator(this, R.id.container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments restored by super.onCreate look the component up at once.
        component = DaggerActivityComponent.factory().create(router)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only on a fresh start: after a restore, the fragment manager has already brought the
        // screens back, and a new root would replace them.
        if (savedInstanceState == null) {
            router.newRootScreen(FragmentScreen { TutorialFlowFragment.newInstance(true, true) })
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Cicerone holds commands sent while no navigator is set and runs them once one is set
        // here, after fragments resume.
        cicerone.getNavigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        (supportFragmentManager.findFragmentById(R.id.container) as? BaseFragment)?.onMotionEvent(event)
        return super.dispatchTouchEvent(event)
    }

    fun hideBottomNavigation() {
        ActivityCompat.requireViewById<View>(this, R.id.bottom_navigation).visibility = View.GONE
    }
}
