package d.o.a

import android.view.View
import app.ui.dimens.dp
import app.ui.dimens.screenHeightPercent
import app.ui.dimens.screenWidthPercent

/**
 * Layout sizes for a view: a in dp, b as a share of the screen width, d as a share of its height.
 */
object j {
    fun a(view: View, value: Number): Int = dp(value)
    fun b(view: View, percent: Number): Int = screenWidthPercent(percent)
    fun c(view: View, percent: Number): Int = screenWidthPercent(percent)
    fun d(view: View, percent: Number): Int = screenHeightPercent(percent)
}
