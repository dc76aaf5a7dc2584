/*
 * Builds one country row in code with Anko. The row is a frame layout with a small flag image at
 * the start, a bold name label placed after it, a radio button at the end that cannot be pressed
 * on its own, and a one-pixel divider along the bottom. The views it creates are stored in
 * lateinit fields so a view holder can fill them in later. The radio button shows a tinted check
 * icon when checked and a tinted outline otherwise.
 */
package app.country.picker

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import app.ui.views.getLatoBoldTypeface
import app.ui.views.setSelectableBackgroundDark
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CountryItemUi : AnkoComponent<ViewGroup> {

    /**
     * All four fields are set only while createView runs, and root is set last in also. Reading
     * any of them before createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var root : View
    lateinit var countryName : TextView
    lateinit var countryIcon : ImageView
    lateinit var selectedView : RadioButton
    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {

        frameLayout {
            setSelectableBackgroundDark()
            val countryIconSize = dip(16)
            val countryIconMargin = dip(18)
            countryIcon = imageView {
            }.lparams(countryIconSize, countryIconSize) {
                marginStart = countryIconMargin
                gravity = Gravity.CENTER_VERTICAL
            }

            countryName = textView {
                gravity = Gravity.CENTER_VERTICAL
                textSize = 14f
                textColorResource = R.color.text_dark_cerulean
                typeface = getLatoBoldTypeface()
            }.lparams(wrapContent, dip(44)) {
                // The label starts after the icon: an 18dp margin plus the 16dp icon plus a 10dp
                // gap puts it 44dp from the start edge, so the text never overlaps the flag.
                marginStart = countryIconMargin + countryIconSize + dip(10)
                gravity = Gravity.CENTER_VERTICAL
            }

            selectedView = radioButton {

                id = View.generateViewId()
                // The button cannot be clicked or focused, so taps go to the row's click listener
                // instead of toggling the button. Its checked state is set only from code.
                setClickable(false)
                setFocusable(false)
                setBackgroundColor(Color.TRANSPARENT)

                // takes the pressed state of the whole row
                isDuplicateParentStateEnabled = true

                val d = AppCompatResources.getDrawable(context, R.drawable.not_select)
                // The !! throws if the drawable cannot be loaded. Wrapping gives a drawable whose
                // tint can be changed with setTint.
                val normal = DrawableCompat.wrap(d!!)
                normal.setTint(Color.parseColor("#839fb8"))

                // selected radio button drawable
                val checked = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.country_checked_icon)!!)
                checked.setTint(Color.parseColor("#00c7fe"))

                val sld = StateListDrawable()
                // NOTE: when creating states for a StateListDrawable
                // the more "special" case has to be declared first
                sld.addState(intArrayOf(android.R.attr.state_checked), checked)
                // An empty state set matches every state, so this is the fallback. It must be
                // added after the state_checked entry because StateListDrawable uses the first
                // entry that matches.
                sld.addState(intArrayOf(), normal)
                setButtonDrawable(sld)

            }.lparams(dip(22), dip(22)) {
                marginEnd = dip(18)
                gravity = Gravity.CENTER_VERTICAL.or(Gravity.END)

            }
            view {
                backgroundColorResource = R.color.settings_divider_color
            }.lparams(matchParent, dip(1)) {
                // The divider uses the same 44dp start inset as the name label, so it begins under
                // the text and not under the flag.
                marginStart = countryIconMargin + countryIconSize + dip(10)
                marginEnd = dip(18)
                gravity = Gravity.CENTER_VERTICAL.or(Gravity.BOTTOM)
            }

        }.also {
            root = it
        }
    }
}
