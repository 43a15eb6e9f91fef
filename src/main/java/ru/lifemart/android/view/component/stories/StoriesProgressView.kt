package ru.lifemart.android.view.component.stories

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * One bar per story. The running bar fills over the story's duration; when it is full the
 * listener hears onNext, or onComplete after the last story.
 */
class StoriesProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface StoriesListener {
        fun onNext()
        fun onPrev()
        fun onComplete()
    }

    private val bars = mutableListOf<ProgressBar>()
    private var storyDuration = 0L
    private var current = 0
    private var listener: StoriesListener? = null

    private val tick = object : Runnable {
        override fun run() {
            val bar = bars[current]
            bar.progress += TICK_MS.toInt()
            when {
                bar.progress < bar.max -> postDelayed(this, TICK_MS)
                current < bars.lastIndex -> listener?.onNext()
                else -> listener?.onComplete()
            }
        }
    }

    fun setStoriesCount(count: Int) {
        removeAllViews()
        bars.clear()
        repeat(count) {
            val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            addView(bar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            bars.add(bar)
        }
    }

    fun setStoryDuration(duration: Long) {
        storyDuration = duration
    }

    fun setStoriesListener(listener: StoriesListener) {
        this.listener = listener
    }

    fun startStories() = selectStory(0)

    /** Bars before [index] are full, those after it empty, and [index] runs from the start. */
    fun selectStory(index: Int) {
        current = index
        bars.forEachIndexed { i, bar ->
            bar.max = storyDuration.toInt()
            bar.progress = if (i < index) bar.max else 0
        }
        resume()
    }

    fun pause() {
        removeCallbacks(tick)
    }

    fun resume() {
        pause()
        postDelayed(tick, TICK_MS)
    }

    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TICK_MS = 100L
    }
}
