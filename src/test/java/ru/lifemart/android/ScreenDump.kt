/*
 * Launches the app and prints a depth-first outline of the visible views, each with its class,
 * resource name, bounds and text, for checking a layout from the console.
 */
package ru.lifemart.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app and prints the view tree of what shows: `mvn -B test -Dtest=ScreenDump`. */
@RunWith(RobolectricTestRunner::class)
class ScreenDump {

    @Test
    fun start() {
        dump(launch().window.decorView, "")
    }

    private fun dump(view: View, indent: String) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Ids of 0 or below have no entry name; runCatching covers ids with no matching resource
        // entry.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // A line reads like `TextView #title [0,48 1080x120] "Hi"`, with each child level indented
        // two more spaces.
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""} [${view.left},${view.top} ${view.width}x${view.height}]$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
