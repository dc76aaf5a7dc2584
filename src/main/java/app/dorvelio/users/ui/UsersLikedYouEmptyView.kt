/*
 * Builds, with Anko, a centered vertical empty-state screen: an image, three lines of text, an
 * arrow image and a full-width pill button whose click runs openPremiumAction. createView must run
 * before root or rootView is read, because root is lateinit and is only assigned inside it.
 * Callers set openPremiumAction after construction; until then a click does nothing.
 */
package app.dorvelio.users.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.views.createBackgroundSelector
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.setLineSpacingSp
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class UsersLikedYouEmptyView : AnkoComponent<Context> {

    lateinit var root: View
    val rootView get() = root // LikedYouView hides it as rootView (else the name reaches the whole screen's root)
    /**
     * The click listener reads this property each time it fires, so the action can be set before
     * or after createView.
     */
    var openPremiumAction: () -> Unit = {}

    @SuppressLint("SetTextI18n")
    override fun createView(ui: AnkoContext<Context>) = ui.verticalLayout {
        root = this
        gravity = Gravity.CENTER

        imageView(R.drawable.likes_empty_image).lparams(wrapContent, wrapContent) {
            bottomMargin = dip(25)
        }

        textView {
            id = View.generateViewId()
            textSize = 21.7f
            textResource = R.string.users_liked_you_empty_1
        }.lparams(wrapContent, wrapContent)


        textView {
            id = View.generateViewId()
            textSize = 16f
            textResource = R.string.users_liked_you_empty_2
        }.lparams(wrapContent, wrapContent)


        textView {
            id = View.generateViewId()
            textSize = 16f
            textResource = R.string.users_liked_you_empty_3
        }.lparams(wrapContent, wrapContent) {
            topMargin = dip(16)
        }


        imageView(R.drawable.likes_empty_arrow) {
            id = View.generateViewId()
        }.lparams(wrapContent, wrapContent) {
            topMargin = dip(9)
        }


        // One value drives both the button height and the half-height passed to
        // createBackgroundSelector with the normal and pressed colors.
        val buttonHeight = dip(44)

        button {
            id = View.generateViewId()

            textColor = Color.WHITE
            // Keeps the casing of the string resource instead of the button's default upper case.
            isAllCaps = false
            typeface = getArialRoundedBoldTypeface()
            textSize = 16f

            val backgroundSelector = createBackgroundSelector(R.color.button_blue_matching_filter, R.color.button_blue_matching_filter_pressed, buttonHeight / 2)

            this.backgroundDrawable = backgroundSelector
            this.setOnClickListener {
                openPremiumAction()
            }

            textResource = R.string.users_liked_you_empty_button
        }.lparams(matchParent, buttonHeight) {
            // With matchParent width, the button spans the parent's width less 56dp on each side.
            horizontalMargin = dip(56)
            topMargin = dip(65)
        }

        // Style every text view except the button
        applyRecursively {
            // Button extends TextView, so this check is what keeps the button's white text from
            // being recolored. It runs after every child has been added, so it reaches all three
            // text views.
            if (it is TextView && it !is Button) {
                it.gravity = Gravity.CENTER
                it.textColorResource = R.color.text_dark_cerulean
                it.typeface = it.getArialRoundedBoldTypeface()
                it.setLineSpacingSp(2.3f)
            }
        }
    }
}
