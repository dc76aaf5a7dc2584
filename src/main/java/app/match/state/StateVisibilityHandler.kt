/*
 * Turns ScreenEvent side effects into view changes on the matching screen held by MatchingUi. Each
 * call to onSideEffect launches a coroutine on the main dispatcher, so all view work and the
 * stateVersion counter are touched on the main thread. Screen-level events hide the other state
 * panels, show their own, and set the filter button from the user's role read from
 * LocalProfileStore. Smaller events, such as blur and like toggles, touch single widgets. The
 * matched screen is applied after a short delay, and only if no other screen-level event came in
 * meanwhile.
 */
package app.match.state

import android.view.View
import app.data.repository.local.LocalProfileStore
import app.matching.view.MatchingUi
import app.popup.hints.Popup
import app.popup.hints.PopupHints
import app.profile.model.UserRole
import app.ui.views.setVisible
import app.video.agora.AgoraManager
import com.videochat.olivelite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StateVisibilityHandler(
    private val ui: MatchingUi
) : KoinComponent {

    /**
     * Profile source, read on each screen change to get the current role. Koin resolves it lazily
     * on first use.
     */
    private val matchingLocalRepository by inject<LocalProfileStore>()

    /**
     * Counts screen-level events. Only ShowMatchedViews compares against it, so it can drop its
     * own late update when a newer screen event has arrived.
     */
    private var stateVersion = 0

    fun onSideEffect(matchingSideEffect: ScreenEvent) {
        // Dispatchers.Main keeps every branch, including the delayed matched one, on the UI
        // thread, so the views and stateVersion are never touched from another thread.
        GlobalScope.launch(Dispatchers.Main) {
            // The seven screen-level events bump the counter and take the new value. Blur, like
            // and user-data events take the current value unchanged, so they never cancel a
            // pending matched screen. Example: with the counter at 3, ShowMatchedViews takes 4; a
            // ShowIdleViews during its delay makes the counter 5, so the matched branch returns
            // after waiting.
            val version = when (matchingSideEffect) {
                is ScreenEvent.ShowIdleViews, is ScreenEvent.ShowMatchingViews,
                is ScreenEvent.ShowConnectingViews, is ScreenEvent.ShowWaitingViews,
                is ScreenEvent.ShowRemoteLeftViews, is ScreenEvent.ShowMatchNotFound,
                is ScreenEvent.ShowMatchedViews -> ++stateVersion
                else -> stateVersion
            }
            when (matchingSideEffect) {
                is ScreenEvent.ShowIdleViews -> {
                    ui.noAvatarView.show()
                    ui.idleStateView.show()
                    ui.matchNotFoundStateView.hide()
                    ui.matchingStateView.hide()
                    ui.connectingStateView.hide()
                    ui.matchedStateView.hide()
                    ui.matchingFiltersView.hide()
                    // QUEEN users get the filter button disabled here, and every other role gets
                    // it enabled. The same rule repeats in the matching, remote-left and not-found
                    // branches.
                    if (matchingLocalRepository.getProfile().role != UserRole.QUEEN) {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(true)
                    } else {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(false)
                    }
                    ui.matchingVideoContainer.prepareLocalVideoForMatchingScreen()
                    ui.matchingVideoContainer.localVideoContainerOverlay.setVisible(false)
                    ui.matchingVideoContainer.remoteVideoContainer.visibility =
                        View.INVISIBLE
                }
                is ScreenEvent.ShowMatchingViews -> {
                    ui.noAvatarView.hide()
                    ui.idleStateView.hide()
                    ui.matchedStateView.hide()
                    ui.matchNotFoundStateView.hide()
                    ui.matchingStateView.show()
                    // Each entry into searching binds the next hint from PopupHints.
                    ui.matchingStateView.state.bindPopup(PopupHints.next())
                    ui.matchingStateView.showLoadingAnimation()
                    ui.connectingStateView.hide()
                    ui.matchedStateView.chatInputView.hideInput()
                    if (matchingLocalRepository.getProfile().role != UserRole.QUEEN) {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(true)
                    } else {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(false)
                    }
                    ui.matchingVideoContainer.localVideoContainerOverlay.setVisible(false)
                    ui.matchingFiltersView.hide()

                    ui.matchingVideoContainer.prepareLocalVideoForMatchingScreen()
                    ui.matchingVideoContainer.remoteVideoContainer.visibility =
                        View.INVISIBLE
                }

                is ScreenEvent.ShowConnectingViews -> {
                    ui.idleStateView.hide()
                    ui.matchingStateView.hide()
                    ui.matchNotFoundStateView.hide()
                    // When the event has no user, the connecting view is not bound and keeps
                    // whatever it showed before.
                    matchingSideEffect.user?.let { ui.connectingStateView.bind(it) }
                    ui.matchedStateView.hide()
                    ui.filterButtonView.setEnabledForMatchingFilterButton(false)
                    ui.matchingFiltersView.hide()
                }

                is ScreenEvent.ShowWaitingViews -> {
                    // Same as the connecting branch, but the user is read from the matched channel
                    // and matchingFiltersView is left as it is.
                    ui.idleStateView.hide()
                    ui.matchingStateView.hide()
                    ui.matchNotFoundStateView.hide()
                    matchingSideEffect.matchedChannel.user?.let {
                        ui.connectingStateView.bind(it)
                    }
                    ui.matchedStateView.hide()
                    ui.filterButtonView.setEnabledForMatchingFilterButton(false)
                }
                is ScreenEvent.ShowRemoteLeftViews -> {
                    ui.idleStateView.hide()
                    ui.matchingStateView.hide()
                    ui.connectingStateView.hide()
                    // The searching panel is shown again right after being hidden, here with a
                    // left-chat popup naming the partner in place of a hint.
                    ui.matchingStateView.show()
                    // Without a user, neither the popup nor the loading animation is changed, so
                    // the panel keeps its previous popup and animation state.
                    matchingSideEffect.user?.let {
                        ui.matchingStateView.state.bindPopup(
                            Popup(
                                ui.matchingStateView.root.context.getString(
                                    R.string.dialog_user_left_chat,
                                    it.name
                                ), Popup.PopupType.LeftChat
                            )
                        )
                        ui.matchingStateView.hideLoadingAnimation()
                    }
                    ui.matchedStateView.hide()
                    ui.matchedStateView.chatInputView.hideInput()

                    ui.matchingVideoContainer.prepareLocalVideoForMatchingScreen()
                    if (matchingLocalRepository.getProfile().role != UserRole.QUEEN) {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(true)
                    } else {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(false)
                    }
                    ui.matchingVideoContainer.localVideoContainerOverlay.setVisible(false)
                    ui.matchingVideoContainer.remoteVideoContainer.visibility =
                        View.INVISIBLE
                }

                is ScreenEvent.ShowMatchNotFound -> {
                    ui.matchNotFoundStateView.show()
                    ui.idleStateView.hide()
                    ui.matchingStateView.hide()
                    ui.connectingStateView.hide()
                    if (matchingLocalRepository.getProfile().role != UserRole.QUEEN) {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(true)
                    } else {
                        ui.filterButtonView.setEnabledForMatchingFilterButton(false)
                    }
                    ui.matchedStateView.hide()
                }

                is ScreenEvent.ShowBlur -> {
                    // Blur and like events only touch widgets inside the matched panel. They leave
                    // the other panels and stateVersion as they are.
                    ui.matchedStateView.removeBlurView.setVisible(true)
                }

                is ScreenEvent.HideBlur -> {
                    ui.matchedStateView.removeBlurView.setVisible(false)
                }

                is ScreenEvent.ShowRemoteUserData -> {
                    ui.matchedStateView.miniProfilePreview.bindUser(matchingSideEffect.user)
                }

                is ScreenEvent.EnableLike -> {
                    // Enabling likes also starts the heart animation; DisableLike stops it.
                    ui.matchedStateView.likeButtonView.setLikeEnabled(true)
                    ui.matchedStateView.heartLayout.startAnimation()
                }

                is ScreenEvent.DisableLike -> {
                    ui.matchedStateView.likeButtonView.setLikeEnabled(false)
                    ui.matchedStateView.heartLayout.stopAnimation()
                }

                is ScreenEvent.ShowMatchedViews -> {
                    // The reset runs before the delay, so it takes effect even when the rest of
                    // this branch is dropped.
                    ui.matchedStateView.resetViewsToInitial()
                    delay(100)
                    // Drops the matched layout if any screen-level event arrived during the 100 ms
                    // wait; otherwise that layout would cover the newer state.
                    if (version != stateVersion) return@launch
                    ui.matchedStateView.root.setVisible(true)
                    ui.matchingVideoContainer.localVideoContainerOverlay.setVisible(true)
                    ui.matchingVideoContainer.prepareLocalVideoForMatchedScreen()
                    // The blur cover is shown only when the channel reports liking as enabled.
                    ui.matchedStateView.removeBlurView.setVisible(matchingSideEffect.matchedChannel.likeEnabled)
                    ui.matchedStateView.chatInputView.hideInput()
                    ui.idleStateView.hide()
                    ui.matchingStateView.hide()
                    ui.connectingStateView.hide()
                    ui.filterButtonView.setEnabledForMatchingFilterButton(false)
                    // With no user on the channel, the blur text and mini profile keep their
                    // earlier contents.
                    matchingSideEffect.matchedChannel.user?.let {
                        val removeBlurView = ui.matchedStateView.removeBlurView
                        removeBlurView.removeBlurText.text =
                            removeBlurView.root.context.getString(
                                R.string.matching_remove_blur_text,
                                it.name
                            )
                        ui.matchedStateView.miniProfilePreview.bindUser(it)
                    }
                    // QUEEN users keep the remote card invisible, while others see it. The remote
                    // video is set up in both cases.
                    if (matchingLocalRepository.getProfile().role == UserRole.QUEEN) {
                        ui.matchingVideoContainer.remoteVideoContainer.visibility =
                            View.INVISIBLE
                    } else {
                        ui.matchingVideoContainer.remoteVideoContainer.visibility =
                            View.VISIBLE
                    }
                    // the partner's video (the uid that joined) into the remote card
                    AgoraManager.setupRemoteVideo(ui.matchingVideoContainer.remoteVideoContainer.context, matchingSideEffect.uid, ui.matchingVideoContainer.remoteVideoContainer)
                }
                else -> {
                }
            }
        }
    }
}
