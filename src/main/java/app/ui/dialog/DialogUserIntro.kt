/*
 * Plays a short intro for a matched user. onSetupViews fills in avatar, gender, age and name from
 * user, animates reportImage in, and posts an automatic close. The close goes through onDismiss,
 * but if the fragment's state is already saved, pendingDismiss defers it until onResume.
 * onTeardown removes the posted close so it cannot fire after teardown.
 */
package app.ui.dialog

import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.call.rating.ReportMatchUi
import app.social.model.User
import app.ui.views.AgeCalculator
import app.ui.dialog2.BaseDialog
import app.ui.views.loadCircleImageDefaults
import app.ui.views.setIconByGender
import app.util.lazy.AnimationEndListener
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoContext
import splitties.dimensions.dp

class DialogUserIntro : BaseDialog() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    object DismissOnlyAction : (DialogFragment) -> Unit {
        override fun invoke(view: DialogFragment) {
            view.dismiss()
        }
    }

    internal lateinit var ui: ReportMatchUi

    private val tagName = DialogUserIntro::class.java.simpleName

    @JvmField var user : User? = null


    @JvmField var onDismiss: (DialogFragment) -> Unit = DismissOnlyAction

    /**
     * All timings are in milliseconds. The image animation waits startOffset (500) and then runs
     * for animationDuration (160), ending near 660. The auto-close fires dismissDelay (2000) after
     * onSetupViews posts it.
     */
    private val dismissDelay = 2000L
    private val startOffset = 500L
    private val animationDuration = 160L

    private var pendingDismiss = false

    /**
     * Runs on the root view's message queue. When isStateSaved is true it only sets the flag, so
     * onResume performs the close instead of changing fragments while state is saved.
     */
    private val dismissAction = Runnable {
        if (isStateSaved) pendingDismiss = true else onDismiss(this)
    }

    internal val delayShort = 90L
    internal val delayLong = 150L

    private fun requireUi() = ui

    override val dialogTag get() = tagName

    override fun inflateView(viewGroup: ViewGroup) {
        context?.let { ctx ->
            ui = ReportMatchUi()
            val view = ui.createView(AnkoContext.create(ctx, viewGroup, false))
            viewGroup.removeAllViews()
            viewGroup.addView(view)
        }
    }
    override fun onSetupViews() {
        // With no user, nothing is bound and the views keep their defaults. The age text is set
        // only when a birthday exists.
        user.let {
            it?.let {
                // The white border is 12 dp, converted to pixels for the avatar view's display.
                ui.imgAvatar.loadCircleImageDefaults(it.avatar?.pictureCropped, borderWidth = ui.imgAvatar.dp(12).toFloat(), borderColor = ContextCompat.getColor(ui.imgAvatar.context!!, R.color.white))
                ui.imgGender.setIconByGender(it.gender)
                it.birthday?.let {

                    val age = AgeCalculator.getAge(it)

                    ui.tvAge.text = age.toString()
                }
                ui.tvName.text = it.name
            }
        }

        val set = AnimationSet(true);

        // Shrinks from double size to normal around the view's centre while the alpha animation
        // fades it in. AnimationSet(true) makes both share the set's linear interpolator, offset
        // and duration.
        val scaleAnim = ScaleAnimation(
                2.0f, 1.0f, //Start and end values for the X axis scaling
                2.0f, 1.0f, //Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, //Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); //Pivot point of Y scaling
        set.addAnimation(scaleAnim)

        val alphaInAnim = AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(alphaInAnim )

        set.setAnimationListener(AnimationEndListener(IntroAnimationEndAction(this)))


        set.interpolator = LinearInterpolator()
        set.startOffset = startOffset
        set.duration = animationDuration
        requireUi().reportImage.startAnimation(set)

        // Close the intro automatically after a fixed delay
        val root = requireUi().root
        // Posted on the root view so onTeardown can remove it from that same view.
        root.postDelayed(dismissAction, dismissDelay)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first so a later resume does not close the dialog again.
        if (pendingDismiss) {
            pendingDismiss = false
            onDismiss(this)
        }
    }

    override fun onTeardown() {
        // The guard is needed because ui is set only when inflateView had a context. Without ui,
        // onSetupViews could not have posted anything to remove.
        if (::ui.isInitialized) ui.root.removeCallbacks(dismissAction)
    }
}
