/*
 * Builds a rounded card dialog body that lists rows, with a large icon overlapping the card's top
 * edge and a small image in the card's top end corner. createView assigns closeIcon and adds one
 * tappable row per RowItem, each tagged with its item and wired to an ItemClickListener. A tap on
 * an active row passes the item's type to whatever itemClickListener holds at that moment, so the
 * callback may be set after the view is built. Inactive rows are drawn at half opacity and
 * disabled.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.dialog2.ListDialog
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setSelectableBackgroundDark
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource

class ItemListLayout(
  private val iconRes: Int,
  private val titleRes: Int,
  private val items: List<ListDialog.RowItem>
) : AnkoComponent<ViewGroup> {
  /**
   * Assigned inside createView, so reading it before createView has run throws
   * UninitializedPropertyAccessException.
   */
  lateinit var closeIcon: ImageView

  /**
   * ItemClickListener reads this at click time, and while it is null, row taps do nothing. The
   * argument is the tapped item's type.
   */
  var itemClickListener: ((type: Int) -> Unit)? = null

  override fun createView(ui: AnkoContext<ViewGroup>): View {
    val context = ui.ctx

    // The icon is 118dp, and half of it (59dp) is the offset used to push the card down so the
    // icon straddles its top edge.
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

                closeIcon = imageView {
                  id = View.generateViewId()
                  padding = dip(15)
                  setImageResource(R.drawable.ic_mic_close)
                }.lparams(width = dip(50), height = dip(50)) {
                  // END gravity pins the image to the card's top end corner, above the content
                  // that follows it in this frame.
                  gravity = Gravity.END
                }

                verticalLayout {
                  id = View.generateViewId()
                  gravity = Gravity.CENTER_HORIZONTAL

                  textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(titleRes)
                    typeface = getArialRoundedBoldTypeface()
                    textSize = 20f
                    textColorResource = R.color.text_blue_lagoon
                  }.lparams {
                    bottomMargin = dip(24)
                  }

                  verticalLayout {
                    id = View.generateViewId()

                    // One row is added per item, in list order, so an empty list yields the title
                    // with no rows and no dividers.
                    for ((index, item) in items.withIndex()) {
                      linearLayout {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER_VERTICAL
                        // Keeps the row's RowItem on the view so it can be recovered from the view
                        // itself.
                        tag = item
                        setSelectableBackgroundDark()
                        padding = dip(10)

                        imageView {
                          id = View.generateViewId()
                          setImageResource(item.icon)
                        }.lparams(width = dip(26), height = dip(26))

                        textView {
                          id = View.generateViewId()
                          setText(item.text)

                          typeface = getLatoRegularTypeface()

                          maxLines = 1
                          textSize = 18f
                          textColorResource = R.color.text_blue_lagoon
                        }.lparams {
                          marginStart = dip(16)
                        }

                        setOnClickListener(ItemClickListener(item, this@ItemListLayout))
                        // A disabled row dispatches no clicks, so inactive items never reach
                        // itemClickListener, and alpha 0.5 marks them visually.
                        isEnabled = item.active
                        alpha = if (item.active) 1.0f else 0.5f
                      }

                      // Adds a divider after every row but the last, so three items give row,
                      // divider, row, divider, row.
                      if (index < (items.size - 1)) {
                        addDivider(10)
                      }

                      // With exactly one item the divider check above adds nothing, so a
                      // zero-height spacer with the divider margins is appended instead.
                      if (items.size == 1) {
                        addSingleDivider(10)
                      }
                    }
                  }.lparams {
                    bottomMargin = dip(24)
                  }
                }.lparams {
                  // The card starts 59dp below the icon's top, so the icon's bottom lies 59dp into
                  // the card, and 59 + 21 places the title 21dp below the icon.
                  topMargin = iconSize / 2 + dip(21)
                  marginStart = dip(25)
                  marginEnd = dip(25)
                }
              }.lparams(width = wrapContent, height = wrapContent)
            }
          }.lparams {
            // Half the icon size, so the icon placed at the top of the RelativeLayout covers the
            // top 59dp of the card.
            topMargin = iconSize / 2
            marginStart = dip(30)
            marginEnd = dip(30)
          }

          // Added after the card frame so it draws over the card's top edge. It is centred
          // horizontally and sits at the top of the RelativeLayout.
          imageView(iconRes) {
            id = View.generateViewId()
          }.lparams(width = iconSize, height = iconSize) {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
          }
        }.lparams(width = wrapContent, height = wrapContent) {
          // Centred in the outer frame, and the 50dp bottom margin lifts the whole group above the
          // exact centre.
          gravity = Gravity.CENTER

          bottomMargin = dip(50)
        }
      }
    }
  }

  /**
   * Draws a 1dp line, full width minus margin dp on each side, in the divider colour.
   */
  private fun _LinearLayout.addDivider(margin: Int) {
    view {
      id = View.generateViewId()

      backgroundColorResource = R.color.input_data_divider
    }.lparams(width = matchParent, height = dip(1)) {
      marginStart = dip(margin)
      marginEnd = dip(margin)
    }
  }

  // Zero-height view carrying the same margins as a divider
  private fun _LinearLayout.addSingleDivider(margin: Int) {
    view {
      id = View.generateViewId()
    }.lparams(width = matchParent, height = 0) {
      marginStart = dip(margin)
      marginEnd = dip(margin)
    }
  }

  /**
   * Holds its row's item and the owning layout, and looks up the layout's callback on every click
   * instead of capturing it at build time.
   */
  class ItemClickListener(
    private val item: ListDialog.RowItem,
    private val layout: ItemListLayout
  ) : View.OnClickListener {
    override fun onClick(v: View) {
      layout.itemClickListener?.invoke(item.type)
    }
  }
}
