/*
 * Reads the screen size in pixels once, in init, and converts dp to pixels with the given
 * context's density. screenSize must be set by init before anything reads it, or the lateinit
 * access throws.
 */
package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Screen size, dp-to-pixel conversion, keyboard and clipboard helpers. screenSize is set by init().
 */
object DpUtil {
    lateinit var screenSize: Point

    fun init(context: Context) {
        screenSize = getScreenSize(context)
    }

    @JvmStatic
    fun dpToPx(dp: Number, context: Context): Int = (dp.toFloat() * context.resources.displayMetrics.density).toInt()

    fun getScreenSize(context: Context): Point =
        context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // With no focused view, a new view is created so that the call still has a view to take a
        // window token from.
        val view = activity.currentFocus ?: View(activity)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is used both as the clip's label and as its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
