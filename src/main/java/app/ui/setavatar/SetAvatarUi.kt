/*
 * Builds the avatar-setup screen in code with Anko. A frame holds a skip link at the top end, a
 * centered column with a title, body text and a pair of bad and good example photos, and an
 * add-photo button pinned to the bottom. createView fills the lateinit fields root, skipButton and
 * addPhotoButton as it builds the views. Callers must run it before reading any of those fields,
 * then attach their own click handling to the views.
 */
package app.ui.setavatar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.videochat.olivelite.R
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.createContinueButtonBackground
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import app.ui.dimens.screenHeightPercent as relativeHeight
import app.ui.dimens.screenWidthPercent as relativeWidth

class SetAvatarUi : AnkoComponent<Context> {

    /**
     * Set to the outer frame at the end of createView; reading it, or the two button fields,
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var root: View
    lateinit var skipButton: TextView
    lateinit var addPhotoButton: View

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        // Pixel height of the add-photo button, computed once so the button's lparams and its
        // background can both use it.
        val buttonHeight = dip(44)

        frameLayout {
            relativeHeight(24)

            // Kept in a field so the host can react to taps; Gravity.END in the frame lparams pins
            // it to the top trailing corner, 45 dip down.
            skipButton = textView {
                padding = dip(5)
                isAllCaps = true
                textSize = 14f
                textColorResource = R.color.payout_history_streamer_id
                textResource = R.string.skip
            }.lparams(wrapContent, wrapContent, Gravity.END) {
                marginEnd = dip(20)
                topMargin = dip(45)
            }

            // Gravity.CENTER in this column's frame lparams places it in the middle of the frame,
            // between the skip link and the bottom button, with 30 dip kept free on each side.
            verticalLayout {
                gravity = Gravity.CENTER
                textView(R.string.set_avatar_title) {
                    typeface = getLatoBoldTypeface()
                    textColorResource = R.color.text_blue_cyan
                    textSize = 23.3f
                }.lparams(wrapContent, wrapContent)
                textView {
                    gravity = Gravity.CENTER_HORIZONTAL
                    typeface = getLatoRegularTypeface()
                    textColorResource = R.color.payout_history_streamer_id
                    textSize = 13.3f
                    textResource = R.string.set_avatar_body
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(10)
                }
                // Row holding two example cards of the same size; generateViewId gives the row and
                // the views inside it ids that do not clash with other generated ids at runtime.
                linearLayout {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    val componentSize = relativeWidth(39.5)
                    // Card height is the card width times 1.5915493, truncated by toInt; a width
                    // of 400 px gives 636.62, so the height becomes 636 px.
                    val zoomedHeight = (componentSize * 1.5915493).toInt()
                    verticalLayout {
                        orientation = LinearLayout.VERTICAL
                        imageView {
                            id = View.generateViewId()
                            adjustViewBounds = true
                            // adjustViewBounds keeps the drawable's aspect ratio when the image is
                            // scaled inside the fixed-size card.
                            setImageResource(R.drawable.img_set_avatar_bad_capsule)
                        }.lparams(wrapContent, wrapContent) {
                            horizontalMargin = relativeWidth(2.6)
                            verticalMargin = relativeHeight(1.3)
                        }
                        textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER_HORIZONTAL
                            textResource = R.string.onboarding_photo_title_best_photo_bad
                            textSize = 13.3f
                            typeface = getLatoBoldTypeface()
                            textColorResource = R.color.onboarding_bad_photo
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(componentSize, zoomedHeight) {
                        // Only the first card gets an end margin, which forms the 20 dip gap
                        // between the two cards.
                        marginEnd = dip(20)
                    }
                    verticalLayout {
                        orientation = LinearLayout.VERTICAL
                        imageView {
                            id = View.generateViewId()
                            adjustViewBounds = true
                            setImageResource(R.drawable.img_set_avatar_good_capsule)
                        }.lparams(wrapContent, wrapContent) {
                            horizontalMargin = relativeWidth(2.6)
                            verticalMargin = relativeHeight(1.3)
                        }
                        textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER_HORIZONTAL
                            textResource = R.string.onboarding_photo_title_best_photo_good
                            textSize = 13.3f
                            typeface = getLatoBoldTypeface()
                            textColorResource = R.color.onboarding_good_photo
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(componentSize, zoomedHeight)
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(30)
                }
            }.lparams(matchParent, wrapContent, Gravity.CENTER) {
                horizontalMargin = dip(30)
            }

            // Stored so the host can react to taps; it spans the frame width minus
            // relativeWidth(9) on each side and sits at the bottom, lifted by relativeHeight(6).
            addPhotoButton = textView {
                gravity = Gravity.CENTER
                isAllCaps = true
                // Half of buttonHeight goes to the background helper; with buttonHeight at
                // dip(44), that is the pixel value of 22 dip.
                background = createContinueButtonBackground(buttonHeight / 2)
                typeface = getArialRoundedBoldTypeface()
                textColorResource = R.color.white
                textSize = 16.7f
                textResource = R.string.add_photo
            }.lparams(matchParent, buttonHeight, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
                bottomMargin = relativeHeight(6)
                horizontalMargin = relativeWidth(9)
            }
        }

        // view is the frame just added to the AnkoContext; storing it in root before returning it
        // lets other code reach the whole layout after createView.
        root = view
        root
    }
}
