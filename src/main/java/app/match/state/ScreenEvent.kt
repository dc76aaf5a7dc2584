/*
 * Lists the side effects that the screen state machine emits for the UI to act on. Each one
 * carries a fixed label string. Singletons cover commands with no arguments, such as showing or
 * hiding views, tabs, blur or dialogs. Data classes hold the user, channel, reaction or filter
 * that the view needs.
 */
package app.match.state

import app.matching.blur.reaction.BigReaction
import app.matching.model.Gender
import app.matching.model.MatchingChannel
import app.social.model.User

/**
 * Each subclass passes label as a constant string, and label is not part of data-class equality,
 * so instances with different payloads share one label.
 */
sealed class ScreenEvent(val label: String) {
    data class ShowCoinsShop(val referrer: String) : ScreenEvent("ShowCoinsShop")
    object ShowPremiumPage: ScreenEvent("ShowPremiumPage")

    object ShowIdleViews : ScreenEvent("ShowIdleViews")
    object ShowMatchingViews : ScreenEvent("ShowMatchingViews")

    /**
     * user is nullable here, as in ShowRemoteLeftViews and ShowReportUserDialog, so receivers must
     * handle a missing user.
     */
    data class ShowConnectingViews(val user: User?) :
        ScreenEvent("ShowConnectingViews")

    data class ShowWaitingViews(val matchedChannel: MatchingChannel) :
        ScreenEvent("ShowWaitingViews")

    data class ShowRemoteLeftViews(val user: User?) :
        ScreenEvent("ShowRemoteLeftViews")

    data class ShowMatchedViews(val matchedChannel: MatchingChannel, val uid: Int) :
        ScreenEvent("ShowMatchedViews")

    object RemoteJoined : ScreenEvent("RemoteJoined")
    object RemoteVideoReady : ScreenEvent("RemoteVideoReady")

    object ShowBlur : ScreenEvent("ShowBlur")
    object HideBlur : ScreenEvent("HideBlur")

    data class ShowRemoteGift(val matchingChannel: MatchingChannel, val userName: String) :
        ScreenEvent("ShowRemoteGift")

    data class ShowRemoteEmoji(val emojiBigType: BigReaction) :
        ScreenEvent("ShowRemoteEmoji")

    data class ShowRemoteUserData(val user: User) :
        ScreenEvent("ShowRemoteUserData")

    data class ShowReportUserDialog(val user: User?) :
        ScreenEvent("ShowReportUserDialog")

    object ShowReportInProgress : ScreenEvent("ShowReportInProgress")
    data class ShowReportComplete(val user: User) : ScreenEvent("ShowReportComplete")

    object EnableLike : ScreenEvent("EnableLike")
    object DisableLike : ScreenEvent("DisableLike")

    object ShowMatchNotFound : ScreenEvent("ShowMatchNotFound")
    object ShowNetworkDialog : ScreenEvent("ShowNetworkDialog")
    object ShowExitAppDialog : ScreenEvent("ShowExitAppDialog")
    object StartMatching : ScreenEvent("StartMatching")

    object ShowMatchingFiltersOnIdle : ScreenEvent("ShowMatchingFiltersOnIdle")
    object ShowMatchingFiltersOnMatching : ScreenEvent("ShowMatchingFiltersOnMatching")
    object ShowTabs : ScreenEvent("ShowTabs")
    object HideTabs : ScreenEvent("HideTabs")
    object HideFilters : ScreenEvent("HideFilters")

    object ShowMatchWithGirls : ScreenEvent("ShowMatchWithGirls")

    object ShowOutOfCoinsDialog : ScreenEvent("ShowOutOfCOinsDialog")
    /**
     * This label embeds the filter through its string form, so each Gender value gives a distinct
     * label.
     */
    data class ShowBuyCoinsForFilter(val filter: Gender) :
        ScreenEvent("ShowOutOfCoinsDialogForFilter:$filter")
}
