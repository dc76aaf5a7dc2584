package app.ui.flyanim

import android.content.Context
import android.widget.FrameLayout

/** The full-size layer over the matched room that FlyAnimator children fly across. */
class FlyAnimationLayout(context: Context) : FrameLayout(context)
