/*
 * Shows a preview panel for a matched user that slides up from the bottom. It has a header with
 * avatar, flag, name, age and country, and decline and accept buttons that run the assignable
 * callbacks. bind fills the header from a User and slides the panel in if it is hidden, and hide
 * slides it out. setLoading swaps between the progress bar and the button row, which sit in the
 * same bottom-anchored spot. createView must run first, because bind, hide and setLoading read
 * lateinit views and cast root.
 */
package app.matching.preview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.view.isVisible
import androidx.transition.Slide
import androidx.transition.TransitionManager
import app.ui.views.AgeCalculator
import app.ui.views.createAvatarPlaceholderWhite
import app.ui.views.createBackgroundSelectorWithBorder
import app.ui.views.createColorPressStateList
import app.ui.views.createRectangleShape
import app.core.main.ui.screens.premium.shop.CoinsShopHeaderUi
import app.ui.views.getLatoRegularTypeface
import app.ui.views.loadCircleImageDefaults
import app.ui.views.mountComponent
import app.ui.views.setVisible
import app.ui.views.setVisibleOrInvisible
import app.social.model.Gender
import app.social.model.User
import com.video.chat.storage.country.Countries
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.*
import java.util.Locale

class MatchPreview : AnkoComponent<Context> {
    lateinit var root: View

    lateinit var content: View

    /**
     * These ids are generated inside createView so that constraints can name views declared later
     * in the same layout. They stay 0 until createView runs.
     */
    var loadingId = 0
        private set

    var buttonsId = 0
        private set

    var previewUserId = 0
        private set

    var backgroundId = 0
        private set

    lateinit var previewUserView: CoinsShopHeaderUi

    lateinit var imgBack: ImageView
        private set

    lateinit var pbWaiting: ProgressBar
        private set

    lateinit var skipLayout: ViewGroup
        private set

    var declineCallback: () -> Unit = {}

    var acceptCallback: () -> Unit = {}

    /**
     * Posted, so the transition starts on a later UI pass. beginDelayedTransition must run before
     * the visibility change so the Slide can capture that change and animate it.
     */
    fun hide() {
        content.post {
            TransitionManager.beginDelayedTransition(root as ViewGroup, Slide(Gravity.BOTTOM))
            setVisible(content, false)

        }

    }

    fun bind(user: User) {
        // Clears the previous user's avatar so it does not show while the new image loads.
        previewUserView.imgAvatar.setImageDrawable(null)

        // With the name "Ann" and a birthday that gives age 25, the text becomes "Ann, 25".
        // Without a birthday it stays just the name.
        var nameAge = user.name
        user.birthday?.run {
            nameAge += ", ${AgeCalculator.getAge(this)}"
        }

        previewUserView.tvNameAndBirthday.text = nameAge
        // A missing geo falls back to "us". Uppercasing with Locale.ROOT keeps the device locale
        // out of it, so "de" gives picturesUrl + "DE.png".
        val flagUrl = Countries.picturesUrl + (user.geo ?: "us").toUpperCase(Locale.ROOT) + ".png"
        previewUserView.imgFlag.loadCircleImageDefaults(
            flagUrl,
            borderWidth = previewUserView.imgFlag.dip(1).toFloat(),
            borderColor = Color.WHITE
        )


        previewUserView.imgAvatar.loadCircleImageDefaults(
            user.avatar?.pictureCropped,
            placeholder = previewUserView.imgAvatar.createAvatarPlaceholderWhite(
                user.getGender(),
                previewUserView.iconSize
            )
        )
        // Reset to visible first, because a previous user with UNKNOWN gender leaves it hidden.
        setVisible(previewUserView.imgGender, true)
        when (user.getGender()) {
            Gender.MALE -> previewUserView.imgGender.imageResource = R.drawable.ic_manicon
            Gender.FEMALE -> previewUserView.imgGender.imageResource = R.drawable.ic_womanicon
            Gender.UNKNOWN -> setVisible(previewUserView.imgGender, false)
        }

        // Empty when geo is null or has no entry in countryNames.
        previewUserView.tvCountry.text =
            user.geo?.run { Countries.countryNames[this]?.name } ?: ""

        // Posted, so it runs after the current pass and overrides a setLoading call made right
        // after bind in that same pass.
        pbWaiting.post {
            pbWaiting.setVisibleOrInvisible(true)
        }

        // Animates only when the panel appears. Rebinding while the panel is shown updates the
        // content in place.
        if (!content.isVisible) {
            TransitionManager.beginDelayedTransition(root as ViewGroup, Slide(Gravity.BOTTOM))
        }
        setVisible(content, true)

    }

    /**
     * Passing true hides pbWaiting and shows skipLayout. Passing false shows pbWaiting and makes
     * skipLayout INVISIBLE, so the row keeps its space in the layout.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            setVisible(pbWaiting, false)
            skipLayout.visibility = View.VISIBLE
        } else {
            setVisible(pbWaiting, true)
            skipLayout.visibility = View.INVISIBLE

        }
    }

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            id = View.generateViewId()
            constraintLayout {
                id = View.generateViewId()
                content = this
                // Starts hidden, and bind reveals it.
                setVisible(this, false)
                // All four ids are generated before any child is added, so forward references
                // below resolve, such as the background's topToTop previewUserId and the header's
                // bottomToTop buttonsId.
                loadingId = View.generateViewId()
                buttonsId = View.generateViewId()
                previewUserId = View.generateViewId()
                backgroundId = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(Color.parseColor("#64D3FF"),Color.parseColor("#003f4793")))

                imageView {
                    id = backgroundId
                    setBackgroundResource(R.drawable.bottom_pannel_blue_bg)
                }.lparams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,ConstraintLayout.LayoutParams.MATCH_CONSTRAINT){
                    topMargin = dip(45)
                    bottomToBottom= PARENT_ID
                    startToStart= PARENT_ID
                    endToEnd =PARENT_ID
                    // Anchors the background's top to the header's top, and topMargin pushes it
                    // 45dp lower, so the header overlaps the background's upper edge.
                    topToTop = previewUserId

                }
                mountComponent(CoinsShopHeaderUi()) {
                    root.id = previewUserId
                    // Set here so bindUser can reach the header's views; calling bind before
                    // createView throws.
                    previewUserView = this

                }.lparams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                    startToStart= PARENT_ID
                    endToEnd =PARENT_ID
                    // Stacks the header directly above the button row. The row is only ever
                    // INVISIBLE here, never GONE, so the header's position stays fixed when
                    // setLoading toggles the row.
                    bottomToTop= buttonsId
                    goneBottomMargin = dip(25)
                    bottomMargin = dip(25)
                    topMargin = dip(25)
                }

                val buttonWidth = dip(137)
                val buttonHeight = dip(37)


                // The radius is half of the 37dp button height, so both buttons get fully rounded
                // ends.
                val acceptDrawable =
                    this@constraintLayout.createBackgroundSelectorWithBorder(
                        colorDefault = R.color.colorPrimary,
                        colorPressed = R.color.white,
                        radius = buttonHeight / 2,
                        strokeColorRes = R.color.white,
                        strokeWidth = 0
                    )

                val declineDrawable =
                    this@constraintLayout.createRectangleShape(
                        fillColorRes = R.color.white,
                        radius = buttonHeight / 2f,
                        strokeColorRes = R.color.text_dark_cerulean,
                        strokeWidth = dip(2)
                    )

                // Pressed text switches to colorPrimary while acceptDrawable turns white, so the
                // accept label stays readable in both states.
                val acceptTextStateList = createColorPressStateList(
                    this@constraintLayout,
                    colorDefault = R.color.white,
                    colorPressed = R.color.colorPrimary
                )

                linearLayout {
                    id= buttonsId
                    gravity = Gravity.CENTER_HORIZONTAL
                    // Starts INVISIBLE, so it reserves its height for the header's constraint
                    // until setLoading shows it.
                    visibility = View.INVISIBLE
                    textView {
                        textColorResource = R.color.text_dark_cerulean
                        this.background = declineDrawable
                        textSize = 18f
                        gravity = Gravity.CENTER
                        isClickable = true
                        setPadding(0, 0, 0, 0)
                        typeface = getLatoRegularTypeface(this)
                        setOnClickListener {
                            declineCallback()
                        }
                        setText(R.string.decline)
                    }.lparams(buttonWidth, buttonHeight) {
                        marginEnd = dip(20)

                    }

                    textView {

                        setTextColor(acceptTextStateList)
                        background = acceptDrawable
                        textSize = 18f
                        gravity = Gravity.CENTER
                        isClickable = true
                        setPadding(0, 0, 0, 0)
                        typeface = getLatoRegularTypeface(this)

                        setOnClickListener {
                            acceptCallback()
                        }

                        setText(R.string.accept)
                    }.lparams(buttonWidth, buttonHeight)

                }.lparams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                    this.startToStart = PARENT_ID
                    this.endToEnd =PARENT_ID
                    this.bottomToBottom =PARENT_ID
                    bottomMargin = dip(25)
                }.apply {
                    skipLayout = this
                }


                // Uses the same bottom anchor, 25dp margin and 137 by 37dp size as the buttons, so
                // it sits in the spot setLoading swaps with the button row.
                progressBar {
                    id = loadingId
                    pbWaiting = this
                }.lparams(width = buttonWidth, height = buttonHeight) {
                    startToStart= PARENT_ID
                    endToEnd =PARENT_ID
                    bottomToBottom= PARENT_ID
                    bottomMargin = dip(25)
                }

                // No click listener is set here. The view is exposed as imgBack so a caller can
                // attach one.
                imageView {
                    id = View.generateViewId()
                    isClickable = true
                    imageResource = R.drawable.live_close_button
                }.lparams(dip(40),dip(40)) {
                    marginStart = dip(15)
                    topMargin = dip(40)
                    startToStart= PARENT_ID
                    topToTop = PARENT_ID
                }.apply {
                    imgBack = this
                }
            }
        }
        // view here is the outer frameLayout, so the root as ViewGroup casts in hide and
        // bind hold.
        root = view
        // The frameLayout is the value returned as this component's view.
        root
    }


}
