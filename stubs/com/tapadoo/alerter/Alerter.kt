// Stand-in for Alerter (com.tapadoo.android:alerter, not served here): a top banner showing the given
// layout in a view added to the activity's decor view; it goes after 3 s, on a swipe or on clearCurrent.
package com.tapadoo.alerter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import kotlin.math.abs

class Alert(context: Context, layoutId: Int) : FrameLayout(context) {
    val layoutContainer: View = LayoutInflater.from(context).inflate(layoutId, this, false).also { addView(it) }

    fun hide() { (parent as? ViewGroup)?.removeView(this) }

    /** A sideways drag past a third of the width removes the banner; a tap stays a click. */
    @SuppressLint("ClickableViewAccessibility")
    fun enableSwipeToDismiss() {
        var downX = 0f
        setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> downX = event.rawX
                MotionEvent.ACTION_MOVE -> view.translationX = event.rawX - downX
                MotionEvent.ACTION_UP -> if (abs(view.translationX) > view.width / 3) hide() else {
                    view.translationX = 0f
                    if (abs(event.rawX - downX) < 10) view.performClick()
                }
            }
            true
        }
    }
}

class Alerter private constructor(activity: Activity, layoutId: Int) {
    var alert: Alert? = Alert(activity, layoutId)

    fun getLayoutContainer(): View? = alert?.layoutContainer

    fun setBackgroundColorRes(colorResId: Int) = apply { alert?.run { setBackgroundColor(ContextCompat.getColor(context, colorResId)) } }

    fun enableSwipeToDismiss() = apply { alert?.enableSwipeToDismiss() }

    fun show(): Alert? {
        val activity = activityWeakReference?.get() ?: return null
        alert?.let { alert ->
            activity.runOnUiThread {
                (activity.window.decorView as ViewGroup).addView(alert, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
                alert.postDelayed({ alert.hide() }, DURATION)
            }
        }
        return alert
    }

    companion object {
        private const val DURATION = 3000L

        @JvmField var activityWeakReference: WeakReference<Activity>? = null

        @JvmStatic fun create(activity: Activity, layoutId: Int): Alerter {
            clearCurrent(activity)
            activityWeakReference = WeakReference(activity)
            return Alerter(activity, layoutId)
        }

        /** Removes every banner shown in [activity]. */
        @JvmStatic fun clearCurrent(activity: Activity?) {
            val decor = activity?.window?.decorView as? ViewGroup ?: return
            (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<Alert>().forEach(decor::removeView)
        }
    }
}
