/*
 * Builds a like button as an image inside a frame whose background changes with its enabled and
 * pressed state. It starts disabled, setLikeEnabled toggles it, and each click calls
 * likeClickCallback.
 */
package app.live.room.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.wrapContent

class LikeButtonView : AnkoComponent<Context> {
    lateinit var likeClickCallback: () -> Unit
    lateinit var root: View
    private lateinit var imgLike: ImageView
    private lateinit var likeDrawable: Drawable

    /**
     * Needs createView to have run first, since imgLike is assigned there.
     */
    fun setLikeEnabled(enabled: Boolean) {
        imgLike.isEnabled = enabled
    }

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            id = View.generateViewId()

            // States are checked in order and the first match wins. A disabled view gets the
            // disabled image, a pressed one looks disabled too, and the empty set covers every
            // other case.
            likeDrawable = StateListDrawable().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    resources.getDrawable(R.drawable.like_button_disabled)
                )
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    resources.getDrawable(R.drawable.like_button_disabled)
                )

                addState(
                    intArrayOf(),
                    resources.getDrawable(R.drawable.like_button_background)
                )
            }

            imageView {
                id = View.generateViewId()
                isClickable = true
                isFocusable = true
                background = likeDrawable
                // Starts disabled, so clicks are ignored until setLikeEnabled(true).
                isEnabled = false
                setOnClickListener {
                    likeClickCallback()
                }
            }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                .apply { imgLike = this }
        }.apply { root = ui.view }
    }
}
