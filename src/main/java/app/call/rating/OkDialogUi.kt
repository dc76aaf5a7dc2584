/*
 * Builds, with Anko, a card dialog with a large icon straddling the card's top edge, a title, a
 * message and a single confirm button below them. It uses the same iconSize-driven offsets as
 * CloseDialogUi, except that the card stretches to its frame's width and a bottom button replaces
 * the corner close icon. okView is assigned during createView and is the handle callers use to
 * attach a click listener.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.views.createDialogOkButton
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class OkDialogUi(
  @DrawableRes val iconRes: Int,
  @StringRes val titleRes: Int,
  @StringRes val messageRes: Int,
  @StringRes val okTextRes: Int
) : AnkoComponent<ViewGroup> {

  /**
   * Only valid after createView, and a second call points it at the new tree's button.
   */
  lateinit var okView: TextView

  override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
    // The icon sits on top of the card, overlapping it by half its size
    val iconSize = dip(118)
    frameLayout {
      id = View.generateViewId()

      relativeLayout {
        id = View.generateViewId()

        frameLayout {
          id = View.generateViewId()

          cardView {
            id = View.generateViewId()
            radius = dip(19).toFloat()

            verticalLayout {
              id = View.generateViewId()
              gravity = Gravity.CENTER_HORIZONTAL

              textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL

                textResource = titleRes
                textSize = 20f
                textColorResource = R.color.text_blue_lagoon
                typeface = getArialRoundedBoldTypeface()
              }.lparams(wrapContent, wrapContent)

              textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL

                textResource = messageRes
                textSize = 19.3f
                textColorResource = R.color.text_blue_lagoon
                typeface = getLatoRegularTypeface()
              }.lparams(wrapContent, wrapContent) {
                topMargin = dip(17)
              }

              // The helper's result gets LinearLayout params here: a 64dp gap above it and
              // horizontal centering within the text column.
              okView = createDialogOkButton().lparams(wrapContent, wrapContent) {
                topMargin = dip(64)
                gravity = Gravity.CENTER_HORIZONTAL
              }
              // The label is set after the helper returns, so it always follows okTextRes.
              okView.textResource = okTextRes
            }.lparams(matchParent, wrapContent) {
              // At density 2 this is 42 + 118 = 160px from the card's top, which keeps the title
              // below the 118px of icon hanging into the card.
              topMargin = dip(21) + iconSize / 2
              marginStart = dip(30)
              marginEnd = dip(30)
              bottomMargin = dip(27)
            }
          }.lparams(matchParent, wrapContent)

        }.lparams(matchParent, wrapContent) {
          // matchParent with 30dp side margins makes the card span the available width less 30dp
          // per side, rather than wrapping its text.
          topMargin = iconSize / 2
          marginStart = dip(30)
          marginEnd = dip(30)
          addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        imageView {
          id = View.generateViewId()

          imageResource = iconRes
        }.lparams(iconSize, iconSize) {
          addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
      }.lparams(wrapContent, wrapContent) {
        // A bottom margin inside a centering FrameLayout lifts the dialog 25dp above the vertical
        // center.
        gravity = Gravity.CENTER
        bottomMargin = dip(50)
      }
    }
  }
}
