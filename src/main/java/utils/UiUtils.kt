/*
 * Thin wrappers that let UI code without Koin or Kotlin-extension access reach the global Koin
 * container, DpUtil's screen size and dp conversion, and a few view setters.
 */
package utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.DpUtil
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * View and Koin helpers called from UI code that is not a KoinComponent.
 */
object UiUtils {
    /**
     * A getter, so each read sees DpUtil's current screenSize; it throws if DpUtil.init has not
     * run.
     */
    val displaySize get() = DpUtil.screenSize

    /**
     * Returns the globally started Koin instance, so it works only after Koin has been started.
     */
    fun koin(): Koin = GlobalContext.get()

    fun dpToPx(context: Context, dp: Int): Int = DpUtil.dpToPx(dp, context)

    fun setTextRes(view: TextView, res: Int) = view.setText(res)

    fun setImageResource(view: ImageView, res: Int) = view.setImageResource(res)

    fun setBackgroundColorRes(view: View, res: Int) = view.setBackgroundColor(ContextCompat.getColor(view.context, res))

    /**
     * Only the top padding changes; the other three sides keep their current values.
     */
    fun setListPadding(view: View, top: Int) = view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
}

/**
 * The extension form forwards to the same resolution through the view's own context.
 */
fun View.setBackgroundColorRes(res: Int) = UiUtils.setBackgroundColorRes(this, res)
