/*
 * Builds one queen tile in code with Anko, and the tile's content is filled in afterwards. Inside
 * a rounded card, createView layers a background photo, two gradient overlays along the top and
 * bottom edges, and a row with a round avatar, name, age and status. A badge icon sits near the
 * bottom. The views that change later are kept in lateinit fields, so the setters only work after
 * createView has run; calling one earlier throws. The setters only write text or images into those
 * stored views.
 */
package app.queens.dashboard2

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import app.health.model.Photo
import app.model.queen.QueenStatus
import app.ui.views.dp
import app.ui.views.loadImage
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView

class QueenTileLayout : AnkoComponent<ViewGroup> {
    lateinit var root: View
    lateinit var photoImage: ImageView
    lateinit var backgroundImage: ImageView
    lateinit var iconImage: ImageView
    lateinit var statusText: TextView
    lateinit var titleText: TextView
    lateinit var subtitleText: TextView

    /**
     * Later children of a FrameLayout draw over earlier ones, so the order below sets the
     * layering: photo first, then the overlays, then the text row, then the badge.
     */
    override fun createView(ui: AnkoContext<ViewGroup>): FrameLayout = with(ui) {
        frameLayout {
            root = this
            id = View.generateViewId()
            val width = dp(44)
            // the tile keeps a fixed height-to-width ratio
            val height = (width * 1.77f).toInt()
            cardView {
                id = View.generateViewId()
                radius = dip(8).toFloat()
                frameLayout {
                    backgroundImage = imageView {
                        id = View.generateViewId()
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(width = width, height = height)
                    // This is the top overlay. BOTTOM_TOP puts the first color at the bottom and
                    // the second at the top edge, so the shading sits behind the info row at the
                    // top of the tile.
                    view {
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadius = 0f
                            orientation = GradientDrawable.Orientation.BOTTOM_TOP
                            colors = intArrayOf(Color.parseColor("#00ffffff"), Color.parseColor("#99010b17"))
                        }
                    }.lparams(width = matchParent, height = dip(50))
                    // The bottom overlay mirrors the top one. TOP_BOTTOM places the second color
                    // at the bottom edge, and Gravity.BOTTOM pins the overlay there behind the
                    // badge.
                    view {
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadius = 0f
                            orientation = GradientDrawable.Orientation.TOP_BOTTOM
                            colors = intArrayOf(Color.parseColor("#00ffffff"), Color.parseColor("#99010b17"))
                        }
                    }.lparams(width = matchParent, height = dip(50)) {
                        gravity = Gravity.BOTTOM
                    }
                    // With no gravity set, the row sits at the frame's top-start corner, moved in
                    // by the 8dp top and start margins.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        photoImage = imageView {
                            id = View.generateViewId()
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(width = dip(31), height = dip(31))
                        verticalLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                // The name and the age share one line. setAge adds its own comma,
                                // so the line reads as "name, 25".
                                titleText = textView {
                                    id = View.generateViewId()
                                    textSize = 13.3f
                                    textColorResource = R.color.white
                                    typeface = getArialRoundedBoldTypeface(this)
                                    singleLine = true
                                    maxLines = 1
                                }

                                subtitleText = textView {
                                    id = View.generateViewId()
                                    textSize = 13.3f
                                    textColorResource = R.color.white
                                    typeface = getArialRoundedBoldTypeface(this)
                                    singleLine = true
                                    maxLines = 1
                                }
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginEnd = dip(10)
                            }

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                iconImage = imageView {
                                    id = View.generateViewId()
                                }.lparams(width = dip(13.5f), height = dip(10))

                                // The status line uses a smaller size than the name line and is
                                // filled by setStatus.
                                statusText = textView {
                                    textSize = 9f
                                    typeface = getArialRoundedBoldTypeface(this)
                                    textColorResource = R.color.white
                                    singleLine = true
                                    maxLines = 1
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = dip(4)
                                }
                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = matchParent, height = wrapContent) {
                            marginStart = dip(9)
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(8)
                        marginStart = dip(8)
                    }

                    // Drawn last, so it sits above both overlays. It is centered horizontally and
                    // kept 16dp above the bottom edge.
                    imageView {
                        imageResource = R.drawable.queen_tile_icon
                    }.lparams(width = dip(53.5f), height = dip(53.5f)) {
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        bottomMargin = dip(16)
                    }
                }.lparams(width = width, height = height)
            }.lparams(width = width, height = wrapContent, gravity = Gravity.CENTER_HORIZONTAL) {
                margin = dip(5)
            }
        }
    }

    /**
     * Uses two forms of one photo: the full picture fills the background, and the cropped one
     * becomes the circular avatar. A null avatar passes null to both loads.
     */
    fun setAvatars(avatar: Photo?) {
        backgroundImage.loadImage(avatar?.picture)
        photoImage.loadImage(avatar?.pictureCropped, circle = true)
    }

    fun setName(name: String) {
        titleText.text = name
    }

    /**
     * setAge(25) shows ", 25" directly after the name in the same row.
     */
    fun setAge(age: Int) {
        subtitleText.text = ", $age"
    }

    /**
     * A null status sets null text, which a TextView shows as empty, so any earlier status is
     * cleared.
     */
    fun setStatus(status: QueenStatus?) {
        statusText.text = status?.value
    }
}
