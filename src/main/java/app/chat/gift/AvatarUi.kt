/*
 * Builds a clickable frame, focusable in touch mode, holding one image view that is 45dp tall and
 * as wide as its content. createView fills the lateinit avatarView and root. So neither of them,
 * nor giftImage (which returns the same ImageView), may be read before it runs.
 */
package app.chat.gift

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView

class AvatarUi : AnkoComponent<ViewGroup> {
    lateinit var avatarView: ImageView
    lateinit var root: View
    val giftImage get() = avatarView

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        val view = frameLayout {
            isFocusableInTouchMode = true
            isClickable = true

            avatarView = imageView {
                adjustViewBounds = true
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    context.dip(45)
            )
        }

        root = view

        view
    }
}
