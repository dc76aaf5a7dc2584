package app.ui.utils

import android.content.Context
import app.util.DpUtil

/** dp to whole pixels for the given context. */
fun dpToPx(context: Context, dp: Float): Int = DpUtil.dpToPx(dp, context)

fun dpToPxInt(context: Context, dp: Int): Int = DpUtil.dpToPx(dp, context)
