/*
 * Builds a card dialog body with a title and an OK button, a large icon overlapping the card's top
 * edge and a small image in the card's top end corner. createView assigns footerView to that
 * corner image and iconView to the button, so code outside createView can reach both once the view
 * exists. The geometry matches ItemListLayout: the card frame is shifted down by half the icon
 * size, and the icon is drawn over it.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.views.createDialogOkButton
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource

class PlaceholderLayout(
  @DrawableRes
  private val iconRes: Int,
  @StringRes
  private val titleRes: Int
) : AnkoComponent<ViewGroup> {
  /**
   * Holds the 50dp corner image. It is lateinit, so it can only be read after createView.
   */
  lateinit var footerView: ImageView

  /**
   * Holds the button returned by createDialogOkButton, not the large top icon.
   */
  lateinit var iconView: View

  override fun createView(ui: AnkoContext<ViewGroup>): View {
    val context = ui.ctx

    val iconSize = context.dip(118)

    return with(ui) {
      frameLayout {
        id = View.generateViewId()

        relativeLayout {
          id = View.generateViewId()

          frameLayout {
            id = View.generateViewId()

            cardView {
              id = View.generateViewId()

              radius = dip(19).toFloat()

              frameLayout {
                id = View.generateViewId()

                // Same corner placement as the list layout: a 50dp square with 15dp padding,
                // pinned by END gravity.
                footerView = imageView {
                  id = View.generateViewId()
                  padding = dip(15)
                  setImageResource(R.drawable.ic_mic_close)
                }.lparams(width = dip(50), height = dip(50)) {
                  gravity = Gravity.END
                }

                verticalLayout {
                  id = View.generateViewId()
                  gravity = Gravity.CENTER_HORIZONTAL

                  textView {
                    id = View.generateViewId()

                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(titleRes)
                    textSize = 20f
                    textColorResource = R.color.text_blue_lagoon
                    typeface = getArialRoundedBoldTypeface()
                  }.lparams(width = wrapContent, height = wrapContent)

                  // Placed 55dp below the title and centred horizontally in the vertical layout.
                  iconView = createDialogOkButton().lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(55)
                    gravity = Gravity.CENTER_HORIZONTAL
                  }
                }.lparams {
                  // The icon's bottom sits 59dp into the card, so 59 + 35 places the title 35dp
                  // below the icon, and 27dp pads the content above the card's bottom.
                  topMargin = iconSize / 2 + dip(35)
                  marginStart = dip(30)
                  marginEnd = dip(30)
                  bottomMargin = dip(27)
                }
              }.lparams(width = wrapContent, height = wrapContent)
            }
          }.lparams {
            // The 59dp offset lets the icon overlap the card's top half, and CENTER_HORIZONTAL
            // lines the card up under the centred icon.
            topMargin = iconSize / 2
            marginStart = dip(30)
            marginEnd = dip(30)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
          }

          // Declared after the card frame so it draws over the card's top edge.
          imageView(iconRes) {
            id = View.generateViewId()
          }.lparams(width = iconSize, height = iconSize) {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
          }
        }.lparams(width = wrapContent, height = wrapContent) {
          // The 50dp bottom margin lifts the centred group above the exact middle of the outer
          // frame.
          gravity = Gravity.CENTER

          bottomMargin = dip(50)
        }
      }
    }
  }
}
