/*
 * Shared Robolectric helpers: launch runs MainActivity through setup, idle runs queued main-looper
 * work, and click taps a child view, then idles so its effects settle before asserts.
 */
package ru.lifemart.android

import android.os.Looper
import android.view.View
import androidx.core.view.ViewCompat
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * With the zero default only tasks already due run; a longer duration moves the clock on so
 * delayed posts, such as page timers, fire.
 */
fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

fun View.click(id: Int) {
    // requireViewById throws if no view has the id, failing the test.
    ViewCompat.requireViewById<View>(this, id).performClick()
    idle()
}

fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)
