/*
 * Pages change only through setCurrentItem calls in code, because neither touch handler ever
 * claims a gesture.
 */
package obnovik.com.libtools.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

// ViewPager that never intercepts touch events, so swiping does not change pages
class NoLeftRightScrollViewPager : ViewPager {
    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false lets child views keep receiving their touches.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Unhandled touches pass back up to the parent views.
        return false
    }
}
