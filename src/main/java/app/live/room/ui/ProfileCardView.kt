/*
 * Builds a profile card in code with Anko: a round avatar over a round background, a gradient
 * strip below it holding flag, gender icon and age, and a column of name, country and like count
 * to its right inside a wider rounded background. createView must run first, since it sets every
 * lateinit view, every pixel size and root; bindUser then fills those views from a User. Tapping
 * the avatar clones the layout's current ConstraintSet, changes a few constraints, animates
 * between the expanded and collapsed forms, updates state and passes the new state to
 * onStateChanged.
 */
package app.live.room.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.ui.views.createAvatarPlaceholderWhite as genderPlaceholder
import app.ui.views.loadCircleImageDefaults as loadAvatar
import app.ui.views.createBackgroundRounded as roundedBackground
import app.ui.views.getGenderIconResId
import app.ui.views.getLatoRegularTypeface as subtitleTypeface
import app.ui.views.getArialRoundedBoldTypeface as titleTypeface
import app.ui.views.AgeCalculator
import com.video.chat.storage.country.Countries
import app.social.model.User
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.*
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.barrier
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import java.util.Locale

class ProfileCardView : AnkoComponent<Context> {

    /**
     * The two forms the card switches between; the layout createView builds is the Expanded one.
     */
    enum class CardState {
        Expanded,
        Collapsed
    }

    /**
     * Pixel sizes converted from dp in createView; they stay 0 until it runs, and the drawables
     * and layout params built there read them.
     */
    private var iconSize : Int = 0
    private var avatarSize : Int = 0
    private var avatarFrameSize : Int = 0
    private var textPadding : Int = 0
    private var smallInfoHeight : Int = 0
    private var marginSmall : Int = 0

    /**
     * Set at the end of createView to the view Anko added to its context, which is the
     * ConstraintLayout built there.
     */
    lateinit var root : View
    /**
     * Cast on first use, which happens in the click handler; reading it before createView has set
     * root throws, because root is lateinit.
     */
    private val rootLayoutLazy by lazy { root as ConstraintLayout }
    private lateinit var expandedPreviewBg : View
    private lateinit var collapsedPreviewBg : View
    private lateinit var smallInfoBg : View
    lateinit var imgAvatar : ImageView
    lateinit var imgFlag : ImageView
    lateinit var imgGender : ImageView
    lateinit var tvAge : TextView
    private lateinit var expandedPreviewBarrier : Barrier
    lateinit var tvName : TextView
    private lateinit var tvCountry : TextView
    private lateinit var imgLike : ImageView
    lateinit var tvLikeCount : TextView


    private lateinit var expandedPreviewBgDrawable : Drawable
    private lateinit var collapsedPreviewBgDrawable : Drawable
    private lateinit var smallInfoBgDrawable : Drawable

    /**
     * Called after every toggle with the state just entered; the default does nothing.
     */
    private var onStateChanged : (cardState : CardState) -> Unit = { }

    /**
     * Starts as Expanded because the initial constraints show the text column and stretch
     * expandedPreviewBg out to the barrier.
     */
    private var state : CardState = CardState.Expanded

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        return@with constraintLayout {
            id = View.generateViewId()

            avatarSize = dip(72)
            textPadding = dip(22)
            smallInfoHeight = dip(18)
            iconSize = dip(11)
            marginSmall = dip(5)
            avatarFrameSize = dip(63)

            // A corner radius of half the 72dp height makes the ends fully round, so a box
            // avatarSize wide is a circle and a wider one becomes a pill.
            expandedPreviewBgDrawable = roundedBackground(R.color.matched_profile_expanded_preview_background, avatarSize / 2)
            collapsedPreviewBgDrawable = roundedBackground(R.color.matched_profile_collapsed_preview_background, avatarSize / 2)

            // The corner radius is half the 18dp strip height, so 9dp, which rounds both ends; the
            // colors run as a diagonal gradient from top-left to bottom-right.
            smallInfoBgDrawable = GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.TL_BR
                shape = GradientDrawable.RECTANGLE
                cornerRadius = (smallInfoHeight / 2).toFloat()
                colors = intArrayOf(Color.parseColor("#00b6f2"),
                        Color.parseColor("#13c0f4"),
                        Color.parseColor("#44dcf9"),
                        Color.parseColor("#71f5ff"))

            }

            // Width 0 with start and end constraints lets the barrier set the width, so this
            // background grows to cover the widest of the texts.
            expandedPreviewBg = view {
                id = View.generateViewId()
                background = expandedPreviewBgDrawable
            }.lparams(width = 0, height = avatarSize)

            collapsedPreviewBg = view {
                id = View.generateViewId()
                background = collapsedPreviewBgDrawable
            }.lparams(width = avatarSize, height = avatarSize)

            tvName = textView {
                id = View.generateViewId()
                gravity = Gravity.START
                padding = textPadding
                textSize = 13f
                ellipsize = TextUtils.TruncateAt.END
                singleLine = true
                maxLines = 1
                // TextView applies its filters to text set in code as well, so a name longer than
                // 20 characters is cut to 20 first, and END ellipsizing handles whatever still
                // does not fit.
                filters = arrayOf(InputFilter.LengthFilter(20))
                typeface = titleTypeface()
                text = ""
            }.lparams {
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            }

            tvCountry = textView {
                id = View.generateViewId()
                gravity = Gravity.START
                typeface = subtitleTypeface()
                textSize = 12.7f
                padding = textPadding
                text = "Ukraine"
            }

            imgLike = imageView{
                id = View.generateViewId()
                setImageResource(R.drawable.preview_coin_icon)
            }

            tvLikeCount = textView {
                id = View.generateViewId()
                textSize = 15f
                typeface = titleTypeface()
                padding = textPadding
                text = "0"
            }

            // Marks the rightmost end of name, country and like count; the expanded background's
            // end is tied to it at start and tied back to it on each expand.
            expandedPreviewBarrier = barrier {
                id = View.generateViewId()
                type = Barrier.END
                referencedIds = intArrayOf(tvName.id, tvCountry.id, tvLikeCount.id)
            }

           // Becomes imgAvatar through the also call below, so the avatar itself is the tap
           // target.
           imageView {
               id = View.generateViewId()
               isClickable = true
               // Toggles the card between its expanded and collapsed preview
               setOnClickListener {
                    when(state){
                        CardState.Expanded -> {
                            // Cloning from the live layout keeps every other constraint as it is,
                            // so only the connections set next change.
                            ConstraintSet().run {
                                clone(rootLayoutLazy)

                                // Moving the text column's start onto the avatar background's
                                // start, hiding it, and ending expandedPreviewBg at the avatar
                                // background's end shrinks the wide background to the circle;
                                // tvLikeCount follows because it is anchored to imgLike.
                                connect(tvName.id, ConstraintSet.START, collapsedPreviewBg.id, ConstraintSet.START)
                                connect(tvCountry.id, ConstraintSet.START, collapsedPreviewBg.id, ConstraintSet.START)
                                connect(imgLike.id, ConstraintSet.START, collapsedPreviewBg.id, ConstraintSet.START)
                                connect(expandedPreviewBg.id, ConstraintSet.END, collapsedPreviewBg.id, ConstraintSet.END)
                                applyConstraints(this, View.GONE)

                                // The transition has to begin before applyTo so it records the old
                                // positions and animates to the new ones.
                                TransitionManager.beginDelayedTransition(rootLayoutLazy, AutoTransition().apply {
                                    interpolator = AnticipateOvershootInterpolator(1.0f)
                                    duration = 300
                                })
                                state = CardState.Collapsed
                                applyTo(rootLayoutLazy)
                            }
                        }

                        CardState.Collapsed -> {
                            ConstraintSet().run {
                                clone(rootLayoutLazy)

                                // Restores what createView set: each text starts marginSmall after
                                // the avatar background, and the wide background ends at the
                                // barrier again.
                                connect(tvName.id, ConstraintSet.START, collapsedPreviewBg.id, ConstraintSet.END, marginSmall)
                                connect(tvCountry.id, ConstraintSet.START, collapsedPreviewBg.id, ConstraintSet.END, marginSmall)
                                connect(imgLike.id, ConstraintSet.START, collapsedPreviewBg.id, ConstraintSet.END, marginSmall)
                                connect(expandedPreviewBg.id, ConstraintSet.END, expandedPreviewBarrier.id, ConstraintSet.END)
                                applyConstraints(this, View.VISIBLE)

                                TransitionManager.beginDelayedTransition(rootLayoutLazy, AutoTransition().apply {
                                    interpolator = AnticipateOvershootInterpolator(1.0f)
                                    duration = 300
                                })
                                state = CardState.Expanded
                                applyTo(rootLayoutLazy)
                            }
                        }
                    }

                   // Reads the field after the branch has run, so the callback gets the state just
                   // entered.
                   onStateChanged(this@ProfileCardView.state)
                }
            }.lparams(width = avatarFrameSize, height = avatarFrameSize){
                // The 63dp frame is centered in the 72dp background by constraints on all four
                // sides, leaving a ring of about 4.5dp; equal margins on every side keep it
                // centered.
                margin = dip(3.3f)
            }.also{ imgAvatar = it }

           // Width 0 with start and end on the avatar background makes the strip exactly as wide
           // as the circle, directly beneath it.
           smallInfoBg = view {
              id = View.generateViewId()
              background = smallInfoBgDrawable
           }.lparams(width = 0, height = smallInfoHeight)

           imgFlag = imageView {
               id = View.generateViewId()
           }.lparams(width = iconSize, height = iconSize)

           imgGender  = imageView {
               id = View.generateViewId()
                setImageResource(R.drawable.gender_female_icon)
           }.lparams(width = wrapContent, height = iconSize)

           // Zero width and height make it fill the strip from the gender icon's end to the
           // strip's end, top to bottom, and CENTER gravity puts the age in the middle of that
           // space.
           tvAge = textView {
               id = View.generateViewId()
               gravity = Gravity.CENTER
               typeface = titleTypeface()
               textSize = 13f
               text = "27"
            }.lparams( width = 0, height = 0)

            // Runs after every view has been added, so each TextView created above turns white.
            applyRecursively { view ->
                if (view is TextView) {
                    view.textColor = Color.WHITE
                }
            }

            applyConstraintSet {
                expandedPreviewBg {
                    connect(
                            START to START of collapsedPreviewBg.id,
                            TOP to TOP of collapsedPreviewBg.id,
                            END to END of expandedPreviewBarrier.id
                    )
                }
                collapsedPreviewBg {
                    connect(
                            START to START of PARENT_ID,
                            TOP to TOP of PARENT_ID
                    )
                }
                imgAvatar {
                    connect(
                            START to START of collapsedPreviewBg.id,
                            END to END of collapsedPreviewBg.id,
                            TOP to TOP of collapsedPreviewBg.id,
                            BOTTOM to BOTTOM of collapsedPreviewBg.id
                    )
                }
                smallInfoBg {
                    connect(
                            START to START of collapsedPreviewBg.id,
                            END to END of collapsedPreviewBg.id,
                            TOP to BOTTOM of collapsedPreviewBg.id
                    )
                }
                // Flag, gender icon and age sit left to right inside the strip, each vertically
                // centered on it by top and bottom constraints.
                imgFlag {
                    connect(
                            START to START of smallInfoBg.id margin marginSmall,
                            TOP to TOP of smallInfoBg.id,
                            BOTTOM to BOTTOM of smallInfoBg.id
                    )
                }
                imgGender {
                    connect(
                            START to END of imgFlag.id margin marginSmall,
                            TOP to TOP of smallInfoBg.id,
                            BOTTOM to BOTTOM of smallInfoBg.id
                    )
                }
                tvAge {
                    connect(
                            START to END of imgGender.id,
                            END to END of smallInfoBg.id,
                            TOP to TOP of smallInfoBg.id,
                            BOTTOM to BOTTOM of smallInfoBg.id
                    )
                }
                // Name, country and the like row stack top to bottom, each starting marginSmall
                // after the avatar background, matching what the expand branch restores.
                tvName {
                    connect(
                            START to END of collapsedPreviewBg.id margin marginSmall,
                            TOP to TOP of collapsedPreviewBg.id
                    )
                }
                tvCountry {
                    connect(
                            START to END of collapsedPreviewBg.id margin marginSmall,
                            TOP to BOTTOM of tvName.id
                    )
                }
                imgLike {
                    connect(
                            START to END of collapsedPreviewBg.id margin marginSmall,
                            TOP to BOTTOM of tvCountry.id
                    )
                }
                tvLikeCount {
                    connect(
                            START to END of imgLike.id margin marginSmall,
                            TOP to TOP of imgLike.id,
                            BOTTOM to BOTTOM of imgLike.id
                    )
                }
            }
        }.apply {
           root = ui.view
        }
    }

    /**
     * Only visibility is written into the passed set; it takes effect when the caller later calls
     * applyTo.
     */
    private fun applyConstraints(constraints : ConstraintSet, visibility : Int){
        constraints.setVisibility(tvName.id, visibility)
        constraints.setVisibility(tvCountry.id, visibility)
        constraints.setVisibility(imgLike.id,  visibility)
        constraints.setVisibility(tvLikeCount.id, visibility)
    }

    /**
     * Needs createView to have run first, since every view it touches is lateinit.
     */
    fun bindUser(user : User){
        var flagCode = user.geo
        // A missing geo falls back to the us flag only; the country name set below stays empty in
        // that case.
        if (flagCode == null){
            flagCode = "us"
        }

        // Locale.ROOT keeps the uppercasing independent of the device language, so a geo of us
        // gives picturesUrl followed by US.png.
        imgFlag.loadAvatar("${Countries.picturesUrl}${flagCode.toUpperCase(Locale.ROOT)}.png", imgFlag.dip(1).toFloat(), -1)

        // The cropped picture may be null; a gender-based placeholder sized to the 63dp frame is
        // passed along with it.
        imgAvatar.loadAvatar(user.avatar?.pictureCropped,
                    imgAvatar.dip(2.7f).toFloat(),
                    ContextCompat.getColor(imgAvatar.context, R.color.matched_profile_avatar_background),
                    imgAvatar.genderPlaceholder(user.getGender(), avatarFrameSize))

        imgGender.setImageResource(getGenderIconResId(user.getGender()))

        tvLikeCount.text = user.likesCount.toString()

        // When birthday is null, the age text is cleared.
        tvAge.text = user.birthday?.let { birthDay ->
            AgeCalculator.getAge(birthDay).toString()
        } ?: ""

        tvName.text = user.name
        // Looked up with the raw geo value, not the uppercased flag code; a null geo or a missing
        // map entry both give an empty string.
        tvCountry.text = if (user.geo != null) Countries.countryNames[user.geo]?.name ?: "" else ""

    }


}
