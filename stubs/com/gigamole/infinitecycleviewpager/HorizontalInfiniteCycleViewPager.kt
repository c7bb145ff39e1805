// Replacement for the home screen's cycling pager (not served): an androidx ViewPager whose
// auto-scroll turns a page each second, wrapping to the first, until stopped.
package com.gigamole.infinitecycleviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class HorizontalInfiniteCycleViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    private var step = 1
    private val turnPage = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: return
            if (count > 0) setCurrentItem((currentItem + step + count) % count, true)
            postDelayed(this, AUTO_SCROLL_MILLIS)
        }
    }

    fun startAutoScroll(isAutoScrollPositive: Boolean) {
        step = if (isAutoScrollPositive) 1 else -1
        removeCallbacks(turnPage)
        postDelayed(turnPage, AUTO_SCROLL_MILLIS)
    }

    fun stopAutoScroll() {
        removeCallbacks(turnPage)
    }

    companion object {
        const val AUTO_SCROLL_MILLIS = 1000L
    }
}
