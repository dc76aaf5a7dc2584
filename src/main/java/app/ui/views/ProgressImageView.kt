/*
 * Extends SquareProgressBar so that its line and corner settings are reached through a Config
 * object, whose methods pass straight to the bar's own draw calls. It also adds an Anko DSL
 * builder for the view.
 */
package app.ui.views

import android.content.Context
import android.view.ViewManager
import ch.halcyon.squareprogressbar.SquareProgressBar
import org.jetbrains.anko.custom.ankoView

/** A SquareProgressBar whose line settings are made through [progressConfig]. */
class ProgressImageView(context: Context) : SquareProgressBar(context) {
    val progressConfig = Config()

    inner class Config {
        fun setCenterline(draw: Boolean) = drawCenterline(draw)
        fun setOutline(draw: Boolean) = drawOutline(draw)
        fun setStartline(draw: Boolean) = drawStartline(draw)
        // The qualifier is needed because Config declares its own setRoundedCorners with the same
        // signature, and an unqualified call would recurse into itself.
        fun setRoundedCorners(rounded: Boolean, radius: Float) = this@ProgressImageView.setRoundedCorners(rounded, radius)
    }
}

/**
 * Creates the view with theme 0, runs init on it and adds it to this ViewManager.
 */
inline fun ViewManager.progressImageView(init: ProgressImageView.() -> Unit) = ankoView({ ProgressImageView(it) }, 0, init)
