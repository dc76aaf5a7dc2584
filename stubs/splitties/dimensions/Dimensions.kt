// Stand-in for Splitties' dimensions helper (com.louiscad.splitties:splitties-dimensions, not served here).
package splitties.dimensions

import android.view.View

/** [value] dp in whole pixels for this view's display. */
fun View.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
