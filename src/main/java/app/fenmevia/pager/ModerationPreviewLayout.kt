/*
 * Builds, with Anko, a frame that stacks three children: a centered placeholder image, a full-size
 * avatar image above it, and a full-size moderation overlay on top that starts hidden. The avatar
 * and overlay views are kept in fields so that AvatarPagerAdapter can load and toggle them for
 * each page.
 */
package app.fenmevia.pager

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import utils.setBackgroundColorRes

class ModerationPreviewLayout : AnkoComponent<ViewGroup> {

    /**
     * These fields are set only inside createView; reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    lateinit var avatarView: ImageView
    lateinit var onModerationView: View

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        frameLayout {
            // Ids come from generateViewId, so several pages built from this layout get distinct
            // ids.
            id = View.generateViewId()
            setBackgroundColorRes(R.color.gallery_image_placeholder_color)

            // Drawn first, so the avatar above covers it wherever the avatar draws opaque content.
            imageView {
                id = View.generateViewId()
                setImageResource(R.drawable.moderation_preview_image)
            }.lparams(width = dip(81), height = dip(65)) {
                gravity = Gravity.CENTER
            }

            avatarView = imageView {
                id = View.generateViewId()
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(matchParent, matchParent)

            // Last child, so when shown it dims and covers the avatar; setVisible(false) keeps it
            // hidden until the adapter turns it on.
            onModerationView = verticalLayout {
                id = View.generateViewId()
                setBackgroundColorRes(R.color.dark_transparent_23)
                setVisible(false)
                gravity = Gravity.CENTER

                imageView {
                    id = View.generateViewId()
                    setImageResource(R.drawable.moderation_pending_icon)
                }

                textView {
                    id = View.generateViewId()
                    setText(R.string.dialog_profile_preview_photo_is_being_moderated)
                    textSize = 20f
                    setTextColor(Color.WHITE)
                    typeface = getArialRoundedBoldTypeface(this)
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(25)
                }

                textView {
                    id = View.generateViewId()
                    setText(R.string.dialog_profile_preview_not_visible_approved)
                    textSize = 19f
                    setTextColor(Color.WHITE)
                    typeface = getLatoRegularTypeface(this)
                    // Centers each line of the wrapped note text, while the overlay's own gravity
                    // centers the views themselves.
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(16)
                }
            }.lparams(matchParent, matchParent) {
                gravity = Gravity.CENTER
            }
        }.apply {
            // ui.view is the frame built above, and it becomes the page root that the adapter adds
            // and removes.
            root = ui.view
        }
    }
}
