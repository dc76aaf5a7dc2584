/*
 * Builds one tab: an icon above a small label, with a round badge dot in the top end corner, all
 * wrapped and centered in a frame. The badge starts hidden. After createView, setSelectedState
 * tints icon and label with one color.
 */
package app.ui.layout

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.createBackgroundRounded
import androidx.core.view.isVisible
import app.ui.views.getLatoBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TabItemComponent(private val iconResId: Int, private val textResId: Int) :
        AnkoComponent<Context> {

    lateinit var root: View
        private set

    lateinit var icon: ImageView
        private set

    lateinit var name: TextView
        private set

    lateinit var badgeView: View
        private set

    /**
     * Requires createView first because icon and name are lateinit. Selection wins over isFirst:
     * (true, true) gives the same value as ThemeColors.blueColor, (false, true) white, (false,
     * false) the third color.
     */
    fun setSelectedState(isSelected: Boolean, isFirst: Boolean) {
        val iconColor =
                if (isSelected) Color.parseColor("#00c7fe") else if (isFirst) Color.parseColor("#ffffff") else Color.parseColor(
                        "#c6cbd3")

        // A color filter tints the icon image, and the label gets the same color.
        icon.setColorFilter(iconColor)
        name.textColor = iconColor

    }

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        frameLayout {
            frameLayout {
                verticalLayout {
                    gravity = Gravity.CENTER

                    this@TabItemComponent.icon = imageView {
                        imageResource = iconResId
                    }.lparams(dip(37), dip(37))

                    this@TabItemComponent.name = textView {
                        textResource = textResId
                        textSize = 9f
                        typeface = getLatoBoldTypeface()
                    }.lparams {
                        // Negative margin pulls the label 5dp up toward the icon.
                        topMargin = -dip(5)
                    }

                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }

                this@TabItemComponent.badgeView = view {
                    // Corner radius of 5dp is half the 10dp size, so the badge is a circle.
                    background = createBackgroundRounded(R.color.pink_red, dip(5))
                    isVisible = false
                }.lparams(dip(10), dip(10), Gravity.END) {
                    topMargin = dip(4)
                    marginEnd = dip(2)
                }

            }.lparams {
                width = wrapContent
                height = wrapContent
                gravity = Gravity.CENTER
            }
        }.also { this@TabItemComponent.root = it }


    }

}
