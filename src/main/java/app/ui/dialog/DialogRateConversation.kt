/*
 * Shows a rating dialog after a call for one user. inflateView builds the ConversationRatingView
 * and wires its buttons, gift tiles, rating bar and reason rows to listener objects that hold this
 * dialog. It also loads the avatar and binds three gifts in a coroutine. Gift taps reach
 * selectGift through RateItemClickListener, which also updates tile highlighting and toggles
 * reason rows. A flag in the companion object is shared by every instance: showSafely sets it, and
 * dismiss and onDestroyView clear it, so only one such dialog is shown through showSafely at a
 * time.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.call.interactors.RateConversationInteractor
import app.call.rating.CallbackClickListener4
import app.call.rating.ConversationRatingView
import app.call.rating.FirstActionClickListener
import d.a.a.z.message.GiftsRepository
import app.chat.model2.Gift
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.social.model.User
import app.ui.dialog2.BaseDialog
import app.ui.views.getGenderIconResId
import app.ui.views.loadImage
import app.ui.views.logError
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.inject
import app.ui.dialog.RateItemClickListener as ActionClickListener
import unnamed.ReportOrRateAction

class DialogRateConversation(val user: User) : BaseDialog() {

    private            companion object {
        private var isShown: Boolean = false
    }

    val service = inject<LocalProfileStore>()
    private val serviceGift = inject<GiftsRepository>()
    val serviceInteractor = inject<RateConversationInteractor>()
    private val storage = inject<AppDataStore>()

    /**
     * Assigned in inflateView before any listener is attached. The listeners, including
     * RateItemClickListener, read it, and reading it before inflateView has run throws because it
     * is lateinit.
     */
    lateinit var ui : ConversationRatingView
    var statusCode: Int = 0

    private val tagName = "DialogRateConversation"

    var onDialogAction: (DialogFragment) -> Unit = DismissActions.DISMISS_SECOND
    var onDialogCancel: (DialogFragment) -> Unit = DismissActions.DISMISS_FIRST

    /**
     * The forwarder looks up onDialogAction each time it runs, so replacing onDialogAction after
     * construction also changes what a back press does.
     */
    override var backPressHandler: (DialogFragment) -> Unit = DialogActionForwarder()


    var selectedItem: Gift? = null

    // Selecting the already selected gift clears the selection
    fun selectGift(gift: Gift) {
        // The check uses Gift's equals, so a distinct but equal Gift object also clears the
        // selection.
        if (selectedItem != null && selectedItem == gift) {
            selectedItem = null
        } else {
            selectedItem = gift
        }
    }


    inner class DialogActionForwarder : (DialogFragment) -> Unit {
        override fun invoke(view: DialogFragment) {
            onDialogAction(view)
        }
    }

    /**
     * Each instance only dismisses the dialog it receives. The two companion instances behave the
     * same and are the defaults of onDialogCancel and onDialogAction.
     */
    class DismissActions : (DialogFragment) -> Unit {
        override fun invoke(dialog: DialogFragment) {
            dialog.dismiss()
        }

        companion object {
            val DISMISS_FIRST = DismissActions()
            val DISMISS_SECOND = DismissActions()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        isShown = false
    }

    override fun dismiss() {
        super.dismiss()
        isShown = false
    }

    override fun inflateView(viewGroup: ViewGroup) {
        // With no context the method does nothing, which leaves ui uninitialized.
        context?.let { ctx ->
            val view = ConversationRatingView().also { ui = it }.createView(AnkoContext.create(ctx, viewGroup, false))
            viewGroup.removeAllViews()
            viewGroup.addView(view)

            ui.doneView.setOnClickListener(FirstActionClickListener(ReportOrRateAction(0, this)))
            ui.skipView.setOnClickListener(CallbackClickListener4(ReportOrRateAction(1, this)))

            ui.gift1.root.setOnClickListener(ActionClickListener(1, this))
            ui.gift2.root.setOnClickListener(ActionClickListener(2, this))
            ui.gift3.root.setOnClickListener(ActionClickListener(3, this))

            ui.ratingBar.onRatingBarChangeListener = ConversationRatingListener(this)

            ui.reasonHidingFace.root.setOnClickListener(ActionClickListener(4, this))
            ui.reasonOffensiveBehavior.root.setOnClickListener(ActionClickListener(5, this))
            ui.reasonBadVideoQuality.root.setOnClickListener(ActionClickListener(6, this))
            ui.reasonBrokeVideoCall.root.setOnClickListener(ActionClickListener(0, this))

            ui.avatar.loadImage(user.avatar?.pictureCropped, circle = true, placeholderRes = getGenderIconResId(user.getGender()))

            // Load the three gifts offered on the rating screen
            launch {
                // Keeps gifts whose orderId is 3, 5 or 6, in the repository's order, and caps them
                // at three. For example, orderIds 1, 3 and 5 give two gifts, so the size check
                // fails, the error is logged and all three tiles stay unbound.
                val list = serviceGift.value.getAllGifts().filter {
                    it.orderId in listOf(3, 5, 6)
                }.take(3)

                if (list.size == 3) {
                    ui.gift1.bind(list[0])
                    ui.gift2.bind(list[1])
                    ui.gift3.bind(list[2])
                } else {
                    logError(ui, "DialogRateConversationView", "wrong gifts list size: $list")
                }
            }
        }
    }

            override val dialogTag get() = tagName

    override fun onTeardown() {
    }

    /**
     * The flag is set before super.showSafely, so a second call on this or any other instance is
     * ignored until dismiss or onDestroyView clears it.
     */
    override fun showSafely(manager: FragmentManager) {
        if (!isShown) {
            isShown = true
            super.showSafely(manager)
        }
    }
}

/**
 * Taps in the rating dialog: kinds 1 to 3 pick the gift of that tile (a second tap unpicks it), kinds 4, 5, 6
 * and 0 toggle the reasons hiding face, offensive behaviour, bad video quality and broken call.
 */
class RateItemClickListener(private val kind: Int, private val dialog: DialogRateConversation) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        val ui = dialog.ui
        val gifts = listOf(ui.gift1, ui.gift2, ui.gift3)
        // Kinds 1 to 3 map to list indexes 0 to 2. The tapped tile's highlight is turned on and
        // the other two are turned off.
        if (kind in 1..3) {
            dialog.selectGift(gifts[kind - 1].gift)
            gifts.forEachIndexed { i, tile -> tile.setSelectionVisible(i == kind - 1) }
        } else {
            val reason = when (kind) { 4 -> ui.reasonHidingFace; 5 -> ui.reasonOffensiveBehavior; 6 -> ui.reasonBadVideoQuality; else -> ui.reasonBrokeVideoCall }
            reason.selected = !reason.selected
        }
    }
}
