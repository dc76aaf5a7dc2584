// Stands in for Anko (org.jetbrains.anko, not served by any registry); written from the app's callers.
package org.jetbrains.anko.support.v4

import android.content.Intent
import android.net.Uri
import android.view.ViewManager
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}) = ankoView({ ViewPager(it) }, 0, init)
inline fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit = {}) = ankoView({ SwipeRefreshLayout(it) }, 0, init)

/** Page change callbacks set one by one inside [onPageChangeListener]. */
class __ViewPager_OnPageChangeListener : ViewPager.OnPageChangeListener {
    private var selected: ((Int) -> Unit)? = null
    private var stateChanged: ((Int) -> Unit)? = null
    fun onPageSelected(listener: (Int) -> Unit) { selected = listener }
    fun onPageScrollStateChanged(listener: (Int) -> Unit) { stateChanged = listener }
    override fun onPageSelected(position: Int) { selected?.invoke(position) }
    override fun onPageScrollStateChanged(state: Int) { stateChanged?.invoke(state) }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
}

fun ViewPager.onPageChangeListener(init: __ViewPager_OnPageChangeListener.() -> Unit) =
    addOnPageChangeListener(__ViewPager_OnPageChangeListener().apply(init))

/** Opens a mail app to write to [email]; false when none can handle it. */
fun Fragment.email(email: String, subject: String = "", text: String = ""): Boolean {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text)
    if (intent.resolveActivity(requireContext().packageManager) == null) return false
    startActivity(intent)
    return true
}

/** Opens [url] in a browser; false when nothing can show it. */
fun Fragment.browse(url: String, newTask: Boolean = false): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (intent.resolveActivity(requireContext().packageManager) == null) return false
    startActivity(intent)
    return true
}
