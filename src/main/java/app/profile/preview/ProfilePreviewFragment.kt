/*
 * Shows a profile preview for the user whose id arrives in fragment arguments and is passed to a
 * Koin-provided view model, with one lazily built view holder supplying every widget.
 * onViewCreated routes widget clicks into one Action<PopupEvent> handler and subscribes coded
 * ProfilePreviewObserver instances to the view model's LiveData. Each handled event logs
 * analytics, then navigates, copies the id, opens a menu or dialog, sends a like or launches a
 * call; the package's dialog and menu helpers act through getViewModel.
 */
package app.profile.preview

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.fenmevia.BlockedUserPopup
import app.fenmevia.action.PopupEvent
import app.flow.ConversationFlow
import app.flow.ProfileEditScreen
import app.social.model.LikeType
import app.ui.base.Action
import app.ui.base.BaseFragment
import app.ui.dialog.BlankDialog
import app.ui.dialog.UnblockConfirmDialog
import app.tooltip.AnchoredPopup
import app.ui.views.createAnkoContext
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.util.DpUtil
import app.data.delegates.ArgumentDelegate as FragmentArgumentDelegate
import com.videochat.olivelite.R
import com.video.chat.users.interactors.LikeUserInteractor
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ProfilePreviewObserver

class ProfilePreviewFragment : BaseFragment<ProfilePreviewView>() {

    companion object {
        const val EXTRA_PREVIEW_USER_ID = "preview_user_id"

        /**
         * The id must sit in arguments, where userIdArgument reads it and where it survives
         * re-creation.
         */
        fun create(userId: String) = ProfilePreviewFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_PREVIEW_USER_ID, userId) }
        }
    }

    @JvmField val tag = "ProfilePreviewFragment"

    /**
     * One view holder per fragment instance; the lazy initializer is the stateless
     * PreviewViewsFactory object.
     */
    private val viewHolder: ProfilePreviewView by lazy(PreviewViewsFactory)

    /**
     * Built once on first access, inflating the view holder into a FrameLayout-backed AnkoContext;
     * createView hands back this same View.
     */
    private val rootView18: View by lazy {
        createComponent().createView(org.jetbrains.anko.AnkoContext.create(requireContext(), android.widget.FrameLayout(requireContext())))
    }

    @JvmField val blockedUserHolder: Lazy<BlockedUserPopup> = lazy {
        BlockedUserPopup(createComponent().blockedUserContainer)
    }

    lateinit var adapter: BlankDialog

    private object PreviewViewsFactory : () -> ProfilePreviewView {
        override fun invoke() = ProfilePreviewView()
    }

    /**
     * A present non-String value throws ClassCastException here; a missing id passes that check
     * but fails the non-null cast below, so create must be used.
     */
    private val userIdArgument: String by FragmentArgumentDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(EXTRA_PREVIEW_USER_ID)
        if (value != null && value !is String) {
            throw ClassCastException("Property preview_user_id has different class type")
        }
        value as String
    }

    /**
     * Koin builds the view model with the user id as its parameter, so arguments must be set
     * before this is first read.
     */
    @get:JvmName("previewViewModel") private val viewModel: ProfilePreviewViewModel by viewModel { parametersOf(userIdArgument) }

    internal val eventTracker: AnalyticsTracker by inject()

    override fun onViewDestroyed() {

    }

    override fun createView(): View {
        return rootView18
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Always yields the single viewHolder instance; with(...){this@with} just returns its
     * receiver.
     */
    override fun createComponent(): ProfilePreviewView = with(viewHolder){this@with}



    fun getViewModel() = viewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(createComponent()) {
            val listener = clickListener
            // Each SelectorClickListener pairs a distinct code, 0 to 6, with the shared
            // clickListener; the id container uses IdContainerClickListener with the view holder.
            this.moreOptions.setOnClickListener(SelectorClickListener(0,listener))
            oliveIdContainer.setOnClickListener(IdContainerClickListener(this,listener))
            chatWithUser.setOnClickListener(SelectorClickListener(1,listener))
            editProfile.setOnClickListener(SelectorClickListener(2,listener))
            closeView.setOnClickListener(SelectorClickListener(3,listener))
            blockedUserContainer.setOnClickListener(SelectorClickListener(4,listener))
            sendLikeView.setOnClickListener(SelectorClickListener(5,listener))
            callUser.setOnClickListener(SelectorClickListener(6,listener))

            val viewStateData: LiveData<*> = getViewModel().viewState
            // Observers use viewLifecycleOwner, so they stop with the view; each gets a code plus
            // the view holder or fragment.
            viewStateData.observe(viewLifecycleOwner, ProfilePreviewObserver(0,this))
            val userData = getViewModel().userState
            userData.observe(viewLifecycleOwner, ProfilePreviewObserver(1,createComponent()))
            val userDataForFragment = getViewModel().userState
            // userState is observed twice, once with the view holder and once with the fragment,
            // under different codes.
            userDataForFragment.observe(viewLifecycleOwner, ProfilePreviewObserver(2,this@ProfilePreviewFragment))
            val navigationData = getViewModel().navigationEvents
            navigationData.observe(viewLifecycleOwner, ProfilePreviewObserver(3,this@ProfilePreviewFragment))
            val sessionData = getViewModel().verifiedStatus
            sessionData.observe(viewLifecycleOwner, ProfilePreviewObserver(4,createComponent()))
            val likeData = getViewModel().likeStatus
            likeData.observe(viewLifecycleOwner, ProfilePreviewObserver(5,createComponent()))
            val reportData = getViewModel().reportStatus
            reportData.observe(viewLifecycleOwner, ProfilePreviewObserver(6,this@ProfilePreviewFragment))
            val verifiedData: LiveData<*> = getViewModel().sessionLiveData
            verifiedData.observe(viewLifecycleOwner, ProfilePreviewObserver(7,this@ProfilePreviewFragment))
        }


    }

    private val clickListener: Action<PopupEvent> = object : Action<PopupEvent> {
        override fun render(event: PopupEvent) {
            when (event) {
                is PopupEvent.CloseClick -> {
                    logDebug(tag, "ClickEvent.CloseClickEvent")
                    eventTracker.trackCloseClick()
                    requireActivity().onBackPressed()
                }
                is PopupEvent.ImageClick ->{
                    eventTracker.trackEditProfileClick()
                    viewModel.router.openScreen(ProfileEditScreen())
                }
                is PopupEvent.BackPress -> {
                    logDebug(tag, "ChatClickEvent")
                    eventTracker.trackChatClick()
                    with(getViewModel()) {
                        logDebug(tag, "startChat coroutineContext.isActive: ${viewModelScope.isActive}")
                        // The elvis return leaves render early when no user or id is loaded, so no
                        // conversation opens.
                        router.navigateTo(ConversationFlow(userState.value?.userId?:return))
                    }
                }
                is PopupEvent.IdClickEvent -> {
                    eventTracker.trackIdCopyClick()
                    requireContext().run {
                        // Copies the clicked id with DpUtil.copyText, then shows a confirmation
                        // popup anchored to the clicked view.
                        DpUtil.copyText(this, event.clickedId)
                        AnchoredPopup(event.clickedView, R.string.context_dialog_id_copied, 3000L).show()
                    }
                }
                PopupEvent.ReportClick -> {
                    eventTracker.trackMoreOptionsClick()
                    // Menu anchored on the moreOptions button; its listener is set before
                    // inflating and showing.
                    with(PopupMenu(requireContext(), createComponent().moreOptions)) {
                        setOnMenuItemClickListener(MoreOptionsMenuListener(this@ProfilePreviewFragment))
                        inflate(R.menu.messages_options)
                        show()
                    }
                }
                PopupEvent.RetryClick -> {
                    eventTracker.trackUnblockClick()
                    // Confirm runs UnmatchCallback, which unblocks the loaded user; close only
                    // dismisses; the child fragment manager owns the dialog.
                    with(UnblockConfirmDialog()) {
                        setConfirmCallback(UnmatchCallback(this@ProfilePreviewFragment))
                        closeCallback = DismissDialogCallback
                        showSafely(this@ProfilePreviewFragment.childFragmentManager)
                    }
                }
                PopupEvent.ProfileClick -> {
                    eventTracker.trackSendLikeClick()
                    with(getViewModel()) {
                        // likeStatus null or false both pass; setting it true right after the
                        // request blocks repeat likes without waiting for a result.
                        if(likeStatus.value != true){
                            val view = viewHolder
                            view.sendLikeAnimation.setAnimation(R.raw.preview_like_animation)
                            // Resets the animation to its start and makes it visible before
                            // attaching PreviewAnimatorListener and playing.
                            view.sendLikeAnimation.progress = 0f
                            view.sendLikeAnimation.visibility = View.VISIBLE
                            view.sendLikeAnimation.addAnimatorListener(PreviewAnimatorListener(view, view.sendLikeAnimation))
                            view.sendLikeAnimation.playAnimation()
                            // Sends a Private-type like for the view model's userId through
                            // asyncWithDefaults.
                            friendUseCase.asyncWithDefaults(LikeUserInteractor.Params(userId, LikeType.Private))
                            likeStatus.value = true
                        }
                    }
                }
                PopupEvent.ShowDismiss -> {
                    eventTracker.trackCallClick()
                    // StartVideoCallCoroutine runs in viewModelScope, so it is cancelled with the
                    // view model, not with this view.
                    viewModel.viewModelScope.launch(block = StartVideoCallCoroutine(viewModel))
                }
                else -> {}
            }
        }

    }
}
