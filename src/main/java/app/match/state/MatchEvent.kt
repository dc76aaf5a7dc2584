/*
 * Defines each input the match screen's state machine reacts to, as subclasses of one sealed class
 * so handlers can match on them exhaustively. Each carries an eventName string fixed at
 * construction, some with payload values folded in; objects are singletons, data classes compare
 * by their fields, and plain classes compare by identity.
 */
package app.match.state

import app.matching.model.Gender
import app.matching.model.MatchedUserEvent
import app.matching.model.MatchingChannel
import app.social.model.LikeStatus
import app.social.model.User

sealed class MatchEvent(val eventName: String) {
	object MatchingStartedEvent : MatchEvent("OnMatchingStarted")
	object MatchingStoppedEvent : MatchEvent("OnMatchingStopped")
	/**
	 * The channel is interpolated into eventName, so a channel value of 42 yields "OnMatchFound
	 * channelId: 42".
	 */
	data class OnMatchFound(val matchingChannel: MatchingChannel) : MatchEvent("OnMatchFound channelId: ${matchingChannel.channel}")
	object MatchNotFoundEvent : MatchEvent("OnMatchNotFound")
	/**
	 * uid stays out of eventName, so connections with different uids share one name but still
	 * compare unequal.
	 */
	data class OnConnectionComplete(val uid: Int) : MatchEvent("OnConnectionComplete")
	object LocalSkipMatchEvent : MatchEvent("OnLocalSkipMatch")
	/**
	 * A plain class with no fields: two separate instances are never equal, unlike the object
	 * events.
	 */
	class RemoteSkipReceiveEvent : MatchEvent("OnRemoteSkipReceive")
	object SkipDelayDoneEvent : MatchEvent("OnSkipDelayDone")
	class RemoteJoinedToChannelEvent : MatchEvent("OnRemoteJoinedToChannel")
	object SearchResumeEvent : MatchEvent("OnSearchResume")
	class RemoteVideoReadyEvent : MatchEvent("OnRemoteVideoReady")
	object RemoteJoinWaitIsOverEvent : MatchEvent("OnRemoteJoinWaitIsOver")
	object RemoteVideoWaitIsOverEvent : MatchEvent("OnRemoteVideoWaitIsOver")
	object RemoteLeftShowingIsOverEvent : MatchEvent("OnRemoteLeftShowingIsOver")
	object RemoteLeftChannelEvent : MatchEvent("OnRemoteLeftChannel")
	/**
	 * A detected face gives the eventName "OnRemoteFaceTracked: true".
	 */
	data class RemoteFaceTrackedEvent(val faceDetected: Boolean) : MatchEvent("OnRemoteFaceTracked: $faceDetected")
	object LocalLeftChannelEvent : MatchEvent("OnLocalLeftChannel")
	class NetworkDisconnectedEvent : MatchEvent("OnNetworkDisconnected")
	object LowBalanceForStartMatchingEvent : MatchEvent("OnLowBalanceForStartMatching")
	data class OnLowBalanceForSelectFilter(val filter: Gender) : MatchEvent("OnLowBalanceForSelectFilter")
	class SendGiftWithoutPremiumEvent : MatchEvent("OnSendGiftWithoutPremium")
	object NotEnoughCoinsForGiftEvent : MatchEvent("OnNotEnoughCoinsForGift")
	object NotEnoughCoinsForCallEvent : MatchEvent("OnNotEnoughCoinsForCall")
	class ShouldShowMatchWithGirlsEvent : MatchEvent("OnShouldShowMatchWithGirls")
	class ReportStartedEvent : MatchEvent("OnReportStarted")
	/**
	 * Neither user nor result appears in eventName, so a true and a false outcome share the same
	 * name.
	 */
	data class ReportCompleteEvent(val user: User, val result: Boolean) : MatchEvent("OnReportComplete")
	data class MatchedUserEventReceiveEvent(val matchedUserEvent: MatchedUserEvent) : MatchEvent("OnMatchedUserEventReceive")
	data class MatchedUserDataReceiveEvent(val user: User) : MatchEvent("OnMatchedUserDataReceive")
	data class LikeStatusReceiveEvent(val likeStatus: LikeStatus) : MatchEvent("OnLikeStatusReceive")
	object NavigateBackEvent : MatchEvent("OnNavigateBack")
	object ShowReportUserDialogEvent : MatchEvent("OnShowReportUserDialog")
	object ShowMatchingFiltersEvent : MatchEvent("OnShowMatchingFilters")
	class HideMatchingFiltersEvent : MatchEvent("OnHideMatchingFilters")
	object SearchVideoChannelEvent : MatchEvent("OnSearchVideoChannel")
}
