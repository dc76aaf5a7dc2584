/*
 * Builds a profile preview screen in code with Anko: a photo pager filling the top and a white
 * card pinned to the bottom with a title row, an icon and text row and a slot of action icons. An
 * id label, page dots, a like button with its animation, a hidden gradient banner, and close and
 * options buttons at the top corners are laid over it. createView assigns every lateinit view
 * field, so it must run before any field or alias getter is read; reading one earlier throws
 * UninitializedPropertyAccessException. The click and animator listeners in this package read
 * oliveIdText and sendLikeView from an instance.
 */
package app.profile.preview

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.fenmevia.pager.AvatarPagerAdapter
import app.ui.views.dp as dpFloat
import app.ui.views.dp as dpInt
import app.ui.views.dp as dpMargin
import app.ui.views.dp as dpSize
import app.ui.views.createBackgroundRounded
import app.ui.views.createRoundedBackground as createRoundedDrawable
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible
import com.airbnb.lottie.LottieAnimationView
import com.videochat.olivelite.R
import me.relex.circleindicator.CircleIndicator
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * As an AnkoComponent<ViewGroup> it builds its views inside a parent-typed AnkoContext; each
 * instance keeps references to one built layout, and calling createView again points every field
 * at the new views.
 */
class ProfilePreviewView : AnkoComponent<ViewGroup> {

    @JvmField val profileData = AvatarPagerAdapter()
    lateinit var locationText: TextView
    lateinit var nameAgeText: TextView
    lateinit var ageText: TextView
    lateinit var avatarImage: ImageView
    lateinit var photoPager: ViewPager
    lateinit var viewPagerIndicator: CircleIndicator
    lateinit var indicatorContainer: View
    lateinit var contentView: View
    lateinit var leftIcon: View
    lateinit var rightIcon: View
    lateinit var backIcon: View
    lateinit var actionBar: View
    lateinit var likeAnimation: LottieAnimationView
    lateinit var sendLikeView: ImageView
    lateinit var bottomBar: View
    lateinit var badgeText: TextView
    lateinit var badgeIcon: ImageView
    lateinit var backButton: View
    lateinit var moreButton: ImageView
    lateinit var oliveIdText: TextView
    /**
     * Alias getters: each returns the same instance as the field it names, so two names reach one
     * view; for example countryIcn is avatarImage and likesCountText is ageText.
     */
    val moreOptions get() = moreButton
    val oliveIdContainer get() = indicatorContainer
    val chatWithUser get() = leftIcon
    val callUser get() = rightIcon
    val editProfile get() = backIcon
    val closeView get() = backButton
    val blockedUserContainer get() = bottomBar
    val sendLikeAnimation get() = likeAnimation
    val profileButtons get() = actionBar
    val countryIcn get() = avatarImage
    val countryText get() = locationText
    val likesCountText get() = ageText
    val blockedUserAvatar get() = badgeIcon
    val blockedUserDescription get() = badgeText
    val viewPager get() = photoPager

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        val layout = with(ui) {
            relativeLayout {
                // Generated ids are unique at runtime; RelativeLayout rules such as above() refer
                // to siblings by id, so every view used as an anchor needs one.
                id = View.generateViewId()

                // radius is in pixels from Anko's dip, for example 40 px at density 2; it rounds
                // the card's corners and sets how far the pager reaches under the card.
                val radius = dip(20)
                // Shared by the icon slot, its icons and, further down, the gradient banner's
                // height.
                val size = dpSize(8.3)

                val bottomView = verticalLayout {
                    id = View.generateViewId()
                    horizontalPadding = dpFloat(5.6)
                    // The radius goes to the first two corner arguments and zero to the other two,
                    // giving the rounded top edge the pager comment below refers to.
                    background = createRoundedDrawable(Color.WHITE, radius.toFloat(), radius.toFloat(), 0f, 0f)

                    // Starts at 0 and is assigned inside the row block below; that row's lparams
                    // run after its block returns, so they read the measured value, and a use
                    // placed before the measure would get 0.
                    var linearHeight = 0
                    relativeLayout {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER_VERTICAL

                        nameAgeText = textView {
                            id = View.generateViewId()
                            textSize = 20f
                            textColorResource = R.color.text_blue_cyan
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams(width = wrapContent, height = wrapContent) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }

                        // The rows below take the height of the measured name text
                        nameAgeText.measure(0, 0)
                        // Both specs are 0, which is UNSPECIFIED, and the text is still empty
                        // here, so this is the height of one line at 20sp plus padding, whatever
                        // text is set later.
                        linearHeight = nameAgeText.measuredHeight
                        linearLayout {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                            horizontalPadding = dip(10)
                            // Half the row height as corner radius gives a pill with fully round
                            // ends; for example a 54 px row gets 27 px corners.
                            background =
                                createBackgroundRounded(
                                    color = R.color.input_data_background,
                                    cornerRadius = linearHeight / 2
                                )

                            imageView {
                                id = View.generateViewId()
                                imageResource = R.drawable.preview_coin_icon
                            }

                            ageText = textView {
                                id = View.generateViewId()
                                textSize = 15f
                                textColorResource = R.color.text_blue_cyan
                                typeface = getArialRoundedBoldTypeface()
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = dip(2)
                            }
                        }.lparams(width = wrapContent, height = linearHeight) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                    }.lparams(width = matchParent, height = linearHeight) {
                        topMargin = dip(20)
                        bottomMargin = dip(10)
                    }

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        avatarImage = imageView {
                            id = View.generateViewId()
                        }.lparams(
                            width = dpInt(4),
                            height = dpInt(4))

                        locationText = textView {
                            id = View.generateViewId()
                            textSize = 16f
                            textColorResource = R.color.text_blue_cyan
                            typeface = getLatoBoldTypeface()
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = dip(10)
                        }
                    }.lparams(width = matchParent, height = linearHeight) {
                        bottomMargin = dip(10)
                    }

                    // backIcon and actionBar are both centered in this one size-high frame, so
                    // they occupy the same slot.
                    frameLayout {
                        id = View.generateViewId()

                        backIcon = imageView {
                            id = View.generateViewId()
                            imageResource = R.drawable.preview_back_icon
                        }.lparams(width = size, height = size, gravity = Gravity.CENTER)

                        actionBar = linearLayout {
                            gravity = Gravity.CENTER

                            leftIcon = imageView {
                                imageResource = R.drawable.preview_pager_left_icon
                            }.lparams(width = size, height = size) {
                                // The 25dp end margin is the only gap between the two icons in the
                                // centered row.
                                marginEnd = dip(25)
                            }

                            rightIcon = imageView {
                                imageResource = R.drawable.preview_pager_right_icon
                            }.lparams(width = size, height = size)
                        }.lparams(matchParent, size)
                    }.lparams(matchParent, size) {
                        bottomMargin = dpMargin(3)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // Pinned to the parent's bottom; wrapContent makes the card as tall as its
                    // three rows plus their margins.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }

                photoPager =
                    viewPager {
                        id = View.generateViewId()
                    }.lparams(matchParent, matchParent) {
                        // Takes all the height above the card.
                        above(bottomView)

                        // Extend below the card by the corner radius so the pager
                        // shows behind the card's rounded top corners
                        bottomMargin = -radius
                    }

                // A RelativeLayout draws children in order, and the pager was added after the
                // card, so without this it would draw over the radius-high strip where they
                // overlap.
                bottomView.bringToFront()

                // Inflating with this parent and attachToRoot false gives the indicator
                // RelativeLayout params without adding it, and ankoView then adds it once; theme 0
                // applies no theme wrapper.
                viewPagerIndicator = ankoView({ ctx ->
                    ctx.layoutInflater.inflate(
                        R.layout.preview_profile_pager_indicator,
                        this,
                        false
                    ) as CircleIndicator
                }, theme = 0) {
                    id = View.generateViewId()
                }.lparams(width = wrapContent, height = wrapContent) {
                    above(bottomView)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    bottomMargin = dip(15)
                }

                // Anchored above the page dots, which sit above the card, so moving the indicator
                // also moves this label; above() reads viewPagerIndicator's generated id.
                indicatorContainer = linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    oliveIdText = textView {
                        id = View.generateViewId()
                        textSize = 13.3f
                        textColorResource = R.color.white
                        typeface = getLatoRegularTypeface()
                    }

                    imageView {
                        imageResource = R.drawable.preview_info_icon
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = dip(5)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    above(viewPagerIndicator)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    bottomMargin = dip(10)
                }

                // The animation gets 1.5 times the button size with integer division; for example
                // a 91 px button gives 45 + 91 = 136 px.
                val sendLikeSize = dpSize(6.5)
                // Starts hidden; PreviewAnimatorListener shows it when an animation starts and
                // hides it again on end or cancel.
                likeAnimation = ankoView({ ctx -> LottieAnimationView(ctx) }, theme = 0) {
                    setVisible(false)
                }.lparams(sendLikeSize / 2 + sendLikeSize, sendLikeSize / 2 + sendLikeSize) {
                    above(bottomView)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    marginEnd = dip(13)
                }

                // No image is set here; adjustViewBounds keeps a later drawable's aspect ratio
                // inside the square.
                sendLikeView = imageView {
                    id = View.generateViewId()
                    adjustViewBounds = true
                }.lparams(width = sendLikeSize, height = sendLikeSize) {
                    above(bottomView)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    marginEnd = dip(23)
                    bottomMargin = dip(10)
                }

                bottomBar = frameLayout {
                    id = View.generateViewId()
                    // Starts GONE, so it takes no space; both it and the card align to the
                    // parent's bottom, so when shown it overlaps the card.
                    visibility = View.GONE

                    background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = dip(12).toFloat()
                        // RIGHT_LEFT starts the gradient at the right edge; with four evenly
                        // spaced stops and the first two equal, the right third is one solid color
                        // before it blends toward the left.
                        orientation = GradientDrawable.Orientation.RIGHT_LEFT
                        colors = intArrayOf(
                            Color.parseColor("#ed1e79"),
                            Color.parseColor("#ed1e79"),
                            Color.parseColor("#fd4b4f"),
                            Color.parseColor("#ffa700")
                        )
                    }

                    // This size shadows the outer one only inside this block, where it sizes
                    // badgeIcon.
                    val size = dpMargin(7)

                    badgeIcon = imageView {
                        id = View.generateViewId()
                    }.lparams(width = size, height = size) {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = dip(15)
                    }

                    badgeText = textView {
                        id = View.generateViewId()
                        textSize = 13.3f
                        textColorResource = R.color.white
                        typeface = getLatoRegularTypeface()
                    }.lparams(width = matchParent, height = wrapContent, gravity = Gravity.CENTER_VERTICAL) {
                        // The start and end margins keep the text clear of the icon at 15dp from
                        // the start and of the trailing image at 20dp from the end.
                        marginStart = dip(80)
                        marginEnd = dip(40)
                    }

                    imageView {
                        imageResource = R.drawable.preview_more_icon
                    }.lparams(width = wrapContent, height = wrapContent, gravity = Gravity.CENTER_VERTICAL or Gravity.END) {
                        marginEnd = dip(20)
                    }
                }.lparams(width = matchParent, height = size) {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    horizontalMargin = dip(20)
                    bottomMargin = dpMargin(3)
                }

                // With no alignment rule it sits at the top-left; 15dp padding inside 60dp leaves
                // a 30dp area for the image.
                backButton = imageView {
                    id = View.generateViewId()
                    padding = dip(15)
                    imageResource = R.drawable.preview_close_icon
                }.lparams(
                    width = dip(60),
                    height = dip(60)) {
                    topMargin = dip(25)
                }

                // The 20dp padding leaves a 20dp image area, smaller than the close button's,
                // inside the same 60dp touch target.
                moreButton = imageView {
                    id = View.generateViewId()
                    padding = dip(20)
                    imageResource = R.drawable.preview_options_icon
                }.lparams(width = dip(60), height = dip(60)) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    topMargin = dip(25)
                }
            }
        }
        // ui.view is the root view added to this context; keeping it in contentView lets callers
        // reach the whole layout.
        contentView = ui.view
        return layout
    }
}
