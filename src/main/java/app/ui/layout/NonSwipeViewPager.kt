/*
 * Ignores all touch input, so pages change only through code such as setCurrentItem.
 */
package app.ui.layout

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeViewPager(context: Context) : ViewPager(context) {
    override fun onInterceptTouchEvent(event: MotionEvent) = false

    override fun onTouchEvent(event: MotionEvent) = false
}
