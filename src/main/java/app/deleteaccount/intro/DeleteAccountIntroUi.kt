/*
 * Builds the delete-account intro layout in code with Anko: a centred vertical column holding a
 * title, an image, a subtitle, four explanation paragraphs and two pill-shaped buttons. createView
 * must run before the fragment reads yesImSureView and changedMindView, because only createView
 * assigns those fields and owner. The four paragraphs share one look through styleTextView. Both
 * buttons share a height, corner radius and side margins, so they line up.
 */
package app.deleteaccount.intro

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.views.createBackgroundSelector
import app.ui.views.createBackgroundSelectorWithBorder
import app.ui.views.createColorPressStateList
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class DeleteAccountIntroUi : AnkoComponent<Fragment> {

    /**
     * Null until createView finishes, then holds the Anko context's view.
     */
    var owner: View? = null

    /**
     * Assigned inside createView, and reading either field before that throws, so listeners can
     * only be attached after the view is built.
     */
    lateinit var yesImSureView: View
    lateinit var changedMindView: View

    override fun createView(ui: AnkoContext<Fragment>): View {
        val rootView = ui.verticalLayout {
            // Each view gets an id generated at runtime rather than one from resources, so ids can
            // differ between builds.
            id = View.generateViewId()
            gravity = Gravity.CENTER_HORIZONTAL
            backgroundColorResource = R.color.colorPrimaryDark

            textView {
                id = View.generateViewId()
                setTextColor(Color.WHITE)
                typeface = getArialRoundedBoldTypeface(this)
                textSize = 20f
                setText(R.string.delete_account_intro_title)
            }.lparams {
                topMargin = dip(52)
            }

            imageView {
                setImageResource(R.drawable.delete_account_intro_image)
            }.lparams {
                // The layout params have no id, so this sets the container's id
                id = View.generateViewId()
                topMargin = dip(10)
            }

            textView {
                id = View.generateViewId()
                setTextColor(Color.WHITE)
                typeface = getArialRoundedBoldTypeface(this)
                textSize = 20f
                setText(R.string.delete_account_intro_subtitle)
            }.lparams {
                topMargin = dip(26)
            }

            textView {
                id = View.generateViewId()
                styleTextView(this)
                setText(R.string.delete_account_intro_text_1)
            }.lparams {
                topMargin = dip(13)
            }

            textView {
                id = View.generateViewId()
                styleTextView(this)
                setText(R.string.delete_account_intro_text_2)
            }.lparams {
                topMargin = dip(13)
            }

            textView {
                id = View.generateViewId()
                styleTextView(this)
                setText(R.string.delete_account_intro_text_3)
            }.lparams {
                topMargin = dip(13)
            }

            textView {
                id = View.generateViewId()
                styleTextView(this)
                // Fills this paragraph's format argument with the privacy policy string, so that
                // phrase is kept in its own resource.
                text = context.getString(
                    R.string.delete_account_intro_text_4,
                    context.getString(R.string.delete_account_intro_privacy_policy)
                )
            }.lparams {
                topMargin = dip(13)
            }

            // Pixel height shared by both buttons, with a radius of half that height so the ends
            // are fully round. At density 2 this gives 90 px and a 45f radius, while an odd height
            // such as 45 px truncates to 22f.
            val buttonHeight = dip(45)
            val radius = (buttonHeight / 2).toFloat()

            textView {
                // Kept so the fragment can attach the confirm listener.
                yesImSureView = this
                id = View.generateViewId()
                // Selector that switches between the default and pressed blue-cyan colours,
                // rounded with the shared radius.
                background = this.createBackgroundSelector(
                    R.color.button_blue_cyan_default,
                    R.color.button_blue_cyan_pressed,
                    radius
                )
                gravity = Gravity.CENTER
                isAllCaps = false
                textSize = 16f
                textColorResource = R.color.delete_account_sure_btn_text
                typeface = getArialRoundedBoldTypeface(this)
                setText(R.string.delete_account_intro_yes_im_sure)
            }.lparams(width = matchParent, height = buttonHeight) {
                topMargin = dip(50)
                // Both buttons use matchParent width, so equal side margins keep them the same
                // width.
                horizontalMargin = dip(56.3f)
            }

            textView {
                // Kept so the fragment can attach the cancel listener.
                changedMindView = this
                id = View.generateViewId()
                // Outlined variant built from the screen background colour and white, the shared
                // radius, and a white border one dip wide.
                background = createBackgroundSelectorWithBorder(
                    R.color.colorPrimaryDark,
                    R.color.white,
                    radius,
                    R.color.white,
                    dip(1)
                )
                // Text colour follows the press state: white normally and bright sky blue while
                // pressed.
                setTextColor(createColorPressStateList(this, R.color.white, R.color.bright_sky_blue))
                gravity = Gravity.CENTER
                isAllCaps = false
                textSize = 16f
                typeface = getArialRoundedBoldTypeface(this)
                setText(R.string.delete_account_intro_i_changed_my_mind)
            }.lparams(width = matchParent, height = buttonHeight) {
                topMargin = dip(13)
                horizontalMargin = dip(56.3f)
            }
        }

        owner = ui.view
        return rootView
    }

    /**
     * Shared look for the four explanation paragraphs; it returns the same view it was given, so
     * callers may chain it.
     */
    private fun styleTextView(view: TextView): TextView {
        return view.apply {
            textColorResource = R.color.delete_account_explanation_text
            typeface = getLatoBoldTypeface(this)
            textSize = 16f
            gravity = Gravity.CENTER
            typeface = getLatoRegularTypeface(this)
        }
    }
}
