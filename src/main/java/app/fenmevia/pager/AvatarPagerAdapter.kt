/*
 * Pager adapter that builds one ModerationPreviewLayout page per photo. Each page loads its
 * picture with a gender-based placeholder, and the moderation overlay shows on the first page only
 * when avatarOnModeration is set. The three fields are read only inside instantiateItem, so pages
 * already created keep their old look until they are rebuilt.
 */
package app.fenmevia.pager

import com.videochat.olivelite.R
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import app.health.model.Photo
import app.social.model.Gender
import app.ui.views.loadImage
import app.ui.views.logDebugDefaultTag
import app.ui.views.setVisible
import org.jetbrains.anko.AnkoContextImpl

class AvatarPagerAdapter : PagerAdapter() {

    @JvmField var photos = emptyList<Photo>()
    @JvmField var gender = Gender.UNKNOWN
    @JvmField var avatarOnModeration = false

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as FrameLayout

    override fun getCount() = photos.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = ModerationPreviewLayout().apply { createView(AnkoContextImpl(container.context, container, false)) }

        layout.avatarView.loadImage(
                photos[position].picture,
                // заглушка в зависимости от пола
                placeholderRes = when (gender.ordinal) {
                    1 -> R.drawable.avatar_placeholder_male
                    2 -> R.drawable.avatar_placeholder_female
                    else -> R.drawable.avatar_placeholder_unknown
                })

        logDebugDefaultTag(message = "avatarOnModeration=$avatarOnModeration, position=$position")
        layout.onModerationView.setVisible(avatarOnModeration && position == 0)

        container.addView(layout.root)
        // The root is also the page key, so isViewFromObject and destroyItem cast it back to
        // FrameLayout.
        return layout.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as FrameLayout)
    }
}
