package app.ui.views

import app.util.DpUtil

/** Sizes as a share of the screen (DpUtil.init first): dp of its width, dpHeight of its height, in percent. */
fun dp(percent: Number): Int = (DpUtil.screenSize.x * percent.toFloat() / 100).toInt()

fun dpHeight(percent: Number): Int = (DpUtil.screenSize.y * percent.toFloat() / 100).toInt()
