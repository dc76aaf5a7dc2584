/*
 * Builds the top of a "liked you" screen. A white bar holds a "you have" label, a likes counter
 * and three filter chips (all, boys, girls), and below it sits a list whose bottom is covered by a
 * white fade image. The views are lateinit fields, so a caller can fill the counter, feed the
 * recycler and wire the chips, but only after createView has run; reading them earlier throws.
 * select and deselect switch a chip between a rounded colored background with white text and no
 * background with faded text. Both use backgroundDrawable, which exists only once createView has
 * run.
 */
package app.dorvelio.users.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.views.createBackgroundRounded
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.resetLayoutAnimationToDefaultAnimationsAndShow
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class UsersLikedYouHeaderView : AnkoComponent<Context> {

    /**
     * Pixel sizes, set inside createView through dip; they stay zero until then.
     */
    private var filterWidth = 0
    private var filterHeight = 0
    lateinit var root: View

    lateinit var likesCounter: TextView
    lateinit var likedYouRecycler: RecyclerView
    lateinit var filterAll: TextView
    lateinit var filterBoys: TextView
    lateinit var filterGirls: TextView

    /**
     * The rounded drawable that each selected chip receives. It shares its name with the View
     * property, so the extensions below qualify it with this@UsersLikedYouHeaderView.
     */
    private var backgroundDrawable: Drawable? = null
    lateinit var bottomWhiteGradient: View

    val recyclerView: RecyclerView get() = likedYouRecycler

    /**
     * Plain wrappers, so callers can use the member extensions without bringing this class into
     * scope.
     */
    fun select(view: TextView) = view.setSelected()

    fun deselect(view: TextView) = view.setUnselected()

    fun TextView.setUnselected() {
        this.backgroundDrawable = null
        textColorResource = R.color.text_blue_cyan_opacity_50
    }

    fun TextView.setSelected() {
        // The same Drawable instance is handed to every chip that gets selected.
        this.backgroundDrawable = this@UsersLikedYouHeaderView.backgroundDrawable
        textColor = Color.WHITE
    }

    @SuppressLint("SetTextI18n")
    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        verticalLayout {
            root = this
            id = View.generateViewId()

            filterWidth = dip(60)
            filterHeight = dip(22)

            // Half of the 22dp chip height is passed along with the color when the rounded
            // background is built.
            this@UsersLikedYouHeaderView.backgroundDrawable = createBackgroundRounded(R.color.colorPrimaryDark, filterHeight / 2)

            linearLayout {
                id = View.generateViewId()
                gravity = Gravity.CENTER_VERTICAL
                backgroundColorResource = R.color.white
                // Ten dp above and below is why the bar's height is filterHeight plus 20dp, 42dp
                // in all.
                verticalPadding = dip(10)
                horizontalPadding = dip(30)

                textView {
                    id = View.generateViewId()

                    // you have
                    textResource = R.string.users_liked_you_you_have
                }.lparams(wrapContent, filterHeight)


                imageView(R.drawable.likes_header_image).lparams(wrapContent, wrapContent) {
                    marginStart = dip(5)
                    marginEnd = dip(5)
                }


                // Likes count
                likesCounter = textView {
                    id = View.generateViewId()
                    textResource = R.string.users_liked_you_you_have
                    text = "0"
                }.lparams(filterWidth, filterHeight) {
                    // In this horizontal layout, weight 1 gives the counter all leftover width on
                    // top of its 60dp. That pushes the three chips to the right end of the bar.
                    weight = 1f
                }


                // All
                filterAll = textView {
                    id = View.generateViewId()
                    textResource = R.string.users_liked_you_filter_all
                    gravity = Gravity.CENTER
                }.lparams(filterWidth, filterHeight)


                // Boys
                filterBoys = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    textResource = R.string.users_liked_you_filter_boys
                }.lparams(filterWidth, filterHeight)


                // Girls
                filterGirls = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    textResource = R.string.users_liked_you_filter_girls
                }.lparams(filterWidth, filterHeight)


                // Style
                applyRecursively {
                    // Runs after the label, counter and chips exist, so all of them start with the
                    // unselected faded color. A caller must select a chip to highlight it.
                    if (it is TextView) {
                        it.textSize = 16f
                        it.typeface = it.getArialRoundedBoldTypeface()
                        it.textColorResource = R.color.text_blue_cyan_opacity_50
                        it.padding = -dip(2)
                    }
                }

            }.lparams(matchParent, filterHeight + dip(20))

            // Height 0 with weight 1 makes this area fill whatever height the vertical layout has
            // left below the 42dp bar.
            frameLayout {
                id = View.generateViewId()
                horizontalPadding = dip(30)

                likedYouRecycler = recyclerView {
                    id = View.generateViewId()

                    padding = dip(10)
                    // Lets items scroll into the 10dp padding instead of being clipped at its
                    // edge.
                    clipToPadding = false
                    resetLayoutAnimationToDefaultAnimationsAndShow(false)
                }.lparams(matchParent, matchParent)


                // Added after the recycler in a FrameLayout, so it is drawn on top of it, pinned
                // to the bottom 170dp.
                bottomWhiteGradient = imageView {
                    id = View.generateViewId()

                    backgroundResource = R.drawable.ic_white_bottom_fade_small

                }.lparams(matchParent, dip(170)) {
                    gravity = Gravity.BOTTOM
                }

            }.lparams(matchParent, 0) {
                weight = 1f
            }

        }
    }
}
