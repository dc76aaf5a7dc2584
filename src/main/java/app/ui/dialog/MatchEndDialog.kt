/*
 * Shows a dialog that cannot be closed by the user, offering to continue a match with another user
 * for a price in coins. inflateView builds a MatchCountdownUi into the container and fills in the
 * title, body, avatar, flag and country name. It also observes the local profile store so the
 * shown coin balance stays current. Continue compares the stored coins with price: it runs
 * onEnoughCoins if there are enough, or else opens a coin purchase screen as a child fragment. A
 * companion flag shared by every instance blocks showSafely while any MatchEndDialog is showing.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.asLiveData
import app.ui.views.loadCircleImageDefaults
import app.ui.views.loadImage
import app.ui.views.logDebug
import app.social.model.User
import app.health.model.Photo
import app.profile.model.Profile
import app.data.repository.local.LocalProfileStore
import com.video.chat.storage.country.Countries
import app.buycoins.ui.BuyCoinsFragment
import app.ui.dialog2.BaseDialog
import app.call.rating.MatchCountdownUi
import app.call.rating.ActionClickListener2
import app.call.rating.CallbackClickListener3
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.LazyThreadSafetyMode
import java.util.Locale

class MatchEndDialog(private val user: User, private val price: Int) : BaseDialog(), KoinComponent {

    private val tag = "DialogQueenMatchEnd"

    companion object {
        /**
         * Set by showSafely and cleared by dismiss and onDestroyView; while true, further
         * showSafely calls do nothing.
         */
        var isShown: Boolean = false
    }

    override fun isCloseable(): Boolean = false

    override fun onSetupViews() {}

    override fun showSafely(manager: FragmentManager) {
        if (!isShown) {
            isShown = true
            super.showSafely(manager)
        }
    }

    override fun dismiss() {
        super.dismiss()
        isShown = false
    }

    /**
     * Resolved from Koin on first use, then read both by the balance observer and by the Continue
     * click.
     */
    private val coinsViewModel: LocalProfileStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<LocalProfileStore>() }

    private lateinit var ui: MatchCountdownUi

    override val dialogTag: String get() = tag

    override fun inflateView(container: ViewGroup) {
        logDebug(tag, "setContent")
        context?.let { ctx ->
            ui = MatchCountdownUi()
            val view = ui.createView(AnkoContext.create(ctx, container, false))
            with(container) {
                removeAllViews()
                addView(view)
            }
            with(ui) {
                // The spans below depend on boldText appearing in the body text. The coin icon
                // takes the place of the single character just before it: if boldText starts at
                // index 10, the icon covers 9 to 10.
                val boldText = ui.root.context.getString(R.string.dialog_call_price_cost, price)
                val coinIcon = CenteredImageSpan(ui.root.context, R.drawable.ic_coin_mono, 2, this@MatchEndDialog, container)
                val text = ui.root.context.getString(R.string.dialog_match_countdown_body, boldText)
                (SpannableString(text)).apply {
                    setSpan(StyleSpan(Typeface.BOLD), text.indexOf(boldText), text.indexOf(boldText) + boldText.length, 0)
                    setSpan(coinIcon, text.indexOf(boldText) - 1, text.indexOf(boldText), 0)
                    bodyView.text = this
                }
                titleView.text = ui.root.context.getString(R.string.dialog_match_countdown_title, user.getName())
                // Observed with the dialog as lifecycle owner; null profile states leave the
                // balance text unchanged.
                coinsViewModel.profileState.asLiveData().observe(this@MatchEndDialog, {
                    it?.let {
                        coinsAmountView.text = it.getCoins().toString()
                    }
                })
                image.loadImage(user.getAvatar()?.getPicture(), true)
                // An absent geo or one missing from countryNames shows an empty name.
                countryNameView.text = user.getGeo()?.let { Countries.countryNames[it]?.getName() ?: "" } ?: ""

                continueView.setOnClickListener(ActionClickListener2 {
                    // Reads the current stored profile rather than the label, and an equal amount
                    // counts as enough: coins 50 and price 50 continues.
                    if (coinsViewModel.getProfile().coins >= price) {
                        onEnoughCoins(this@MatchEndDialog)
                    } else {
                        BuyCoinsFragment.create("matching_remaining_time")
                            .show(childFragmentManager)
                    }
                })

                // The flag URL is picturesUrl plus the upper-cased geo plus ".png", so geo "us"
                // ends in "US.png"; with no geo the URL is empty.
                flagView.loadCircleImageDefaults(user.getGeo()?.let { "${Countries.picturesUrl}${it.toUpperCase(Locale.ROOT)}.png" }.orEmpty(), 2.0f)
                cancelView.setOnClickListener(CallbackClickListener3 {
                    onCancelListener(this@MatchEndDialog)
                })
                coinsAmountLayout.setOnClickListener {
                    BuyCoinsFragment.create("matching_remaining_time").show(childFragmentManager)
                }
            }
        }
    }

    /**
     * Back presses go to onShowListener, whose default does nothing.
     */
    override val backPressHandler: ((DialogFragment) -> Unit)? get() = onShowListener

    var onShowListener: (DialogFragment) -> Unit = {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here as well means a view destroyed without a dismiss call still lets the next
        // dialog show.
        isShown = false
    }

    /**
     * Both default callbacks only dismiss the dialog.
     */
    var onEnoughCoins: (DialogFragment) -> Unit = { it.dismiss() }

    var onCancelListener: (DialogFragment) -> Unit = { it.dismiss() }

    /**
     * An ImageSpan that draws its drawable against the bottom of the line, raised by half the font
     * descent.
     */
    class CenteredImageSpan(ctx: Context, @DrawableRes imageRes: Int, verAlign: Int, dialog: MatchEndDialog, container: ViewGroup) : ImageSpan(ctx, imageRes, verAlign) {

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

            val drawable = drawable
            // Save and restore keep the translation from shifting later text drawing.
            canvas.save()

            val size = drawable.bounds
            val fm = paint.fontMetricsInt
            // Bottom 60, drawable bounds bottom 40 and descent 8 give 60 - 40 - 4 = 16.
            val transY = bottom - size.bottom - fm.descent / 2

            canvas.translate(x, transY.toFloat())

            drawable.draw(canvas)
            canvas.restore()
        }
    }
}

// The user's, photo's, profile's and country's members under the names this dialog reads them by
private fun User.getName() = name
private fun User.getAvatar() = avatar
/**
 * The geo code feeds both the country name lookup and the flag URL.
 */
private fun User.getGeo() = geo
private fun Photo.getPicture() = picture
private fun Profile.getCoins() = coins
private fun Countries.Country.getName() = name
