/*
 * Declares every analytics call the app makes: one method per screen shown, tap or tracked event,
 * grouped by feature under the KDoc headings. No method returns a value or suspends, so callers
 * fire and forget and cannot tell whether an event was delivered. What each name becomes as an
 * event is left to implementations. Parameters are mostly plain Strings, with Gender, ChatCategory
 * and JSONObject as the only richer types. Several signatures take two or three Strings whose
 * order the compiler cannot check.
 */
package app.analytics

import app.chat.model2.ChatCategory
import app.matching.model.Gender
import org.json.JSONObject

interface AnalyticsTracker {
    /**
     * The error arrives as text rather than a Throwable, so callers must turn an exception into a
     * message before calling, and no stack trace reaches the implementation.
     */
    fun trackError(error: String)

    fun trackLaunchFirstTime()
    /**
     * The url is non-null, so a push without a link needs a caller-side default or no call at all.
     */
    fun trackPushOpened(url: String)

    /**
     * Screens
     */
    fun showAuth()
    fun showSplash()
    fun showRegAuthInfo()
    fun showRegUserInfo()
    fun showQueens()
    fun showChatList()
    fun showChat()
    fun showProfile()
    fun showSettings()
    fun showEditProfile()
    fun showBlockedList()
    fun showQueensBusyAlert()
    fun showBannedAlert()
    fun showForgotPassEmail()
    fun showForgotPassEmailSent()
    fun showChatCallPriceAlert()
    fun showOpenChatAlert()
    fun showMessageLimitAlert()
    fun showOutOfCoinsAlert()
    fun showLikesList()
    fun showMatchingFilter()
    fun showNoInternetAlert()
    fun showForceUpdateAlert()
    fun showLoggedInFromAnother()
    fun showManageAccount()
    fun showEditProfileNickAlert()
    fun showMatchingBan()
    fun showMatchingReportAlert()
    /**
     * Age is passed as a String, so callers format the number themselves; showProfilePreview takes
     * it the same way.
     */
    fun showQueensPriceAlert(age: String)
    fun showEditProfileModerAlert()
    /**
     * offerType may be null, as may the arguments of showInappPremiumScreen and showVideoCall, so
     * every implementation has to accept a missing value for them.
     */
    fun showTimerOffer(offerType: String?)
    fun showChatTab()
    fun showEditProfileManageImg()
    fun showEditProfileManageAva()
    fun showInappPremiumScreen(source: String?)
    fun showVideoCallMinuteAlert()
    fun showVideoCallAlert()
    fun showVideoCall(offerType: String?)
    fun showChangeCountry()
    fun showProfilePreview(age: String)

    /**
     * Forgot password
     */
    fun showForgotPassPassword()
    fun tapForgotPassOpen()
    fun tapForgotPassEmailContinue()
    fun tapForgotPassEmailSentClose()
    fun tapForgotPassPasswordSave()
    fun tapForgotPassBack()

    /**
     * Login
     */
    fun tapLoginContinue()
    /**
     * Only the success case carries a source; loginEmailCheckFailed takes no argument, so failures
     * cannot be told apart by origin.
     */
    fun loginEmailCheckSucceeded(from: String)
    fun loginEmailCheckFailed()
    fun loginSucceeded()
    fun tapLoginForgot()
    fun loginFailed()
    fun tapLoginBack()

    /**
     * Authorization
     */
    fun tapAuthSnap()
    fun tapAuthFacebook()
    fun tapAuthGoogle()
    fun tapAuthSignIn()
    fun tapAuthSignUp()

    /**
     * Registration -> Auth Info
     */
    fun tapRegAuthInfoContinue()

    /**
     * Registration -> User Info
     */
    fun tapRegUserInfoAva()
    fun tapRegUserInfoDate()
    fun tapRegUserInfoContinue()
    /**
     * Gender is a String here and in trackMainScreenShown and trackMatchingAttempt, while
     * trackMatchingNotFound takes the Gender type, so callers convert in some places and not in
     * others.
     */
    fun trackRegUserInfoGenderSelected(gender: String)
    fun trackRegUserInfoAvaOption(option: String)

    /**
     * Main Screen
     */
    fun trackMainScreenShown(gender: String)
    /**
     * from may be null; trackCoinsShopOpened and trackReferrer also take a nullable referrer.
     */
    fun trackCoinsShopShown(from: String?)
    fun trackMainTabBarTapped(tab: String)
    fun trackInappPremiumPackageTapped(from: String)
    fun trackInappPremiumPackageDoubleTapped(from: String)
    fun tapInappPremiumContinue()
    fun tapProfileCoins()
    fun tapProfilePremium()
    fun tapProfileAvatar()
    fun tapProfileSettings()
    fun tapProfileEdit()
    fun tapProfileCopyId()
    fun tapSettingsItem()
    /**
     * The toggle state comes as a Boolean, as in trackMatchingFilterBlur and
     * trackMainSettingToggled; each implementation picks how it is written into the event.
     */
    fun trackSettingsBeautyEffect(active: Boolean)
    fun tapChatUserAvatar()
    fun tapMatchesListStartMatch()
    fun tapMatchesListItem()
    fun tapMatchesListFriends()
    /**
     * Both arguments are Strings, so swapping item and type compiles and silently records the
     * wrong values; the same holds for every two- or three-String signature below.
     */
    fun trackQueensRefreshTab(item: String, type: String)
    fun tapQueensCoins()
    fun tapQueensBack()
    fun trackQueensGirlTapped(girlType: String)
    fun tapChatListItem()
    fun tapChatMoreOptions()
    fun tapChatGifts()
    /**
     * gift then price, both as text; trackVideoCallGiftItem uses the same order, so the two should
     * be called alike.
     */
    fun trackChatGiftItem(gift: String, price: String)
    fun tapChatGiftsBalance()
    fun tapChatGiftsPurchase()
    fun tapChatBack()
    fun tapLikesListItem()
    fun tapLikesListBack()
    fun tapLikesListSee()
    fun tapMessageLimitOk()
    fun tapOutOfCoinsContinue()
    fun tapOutOfCoinsCancel()

    /**
     * chat
     */
    fun trackChatMessageSent()
    fun tapChatSend()
    fun tapChatCallAll()
    fun trackChatCallInitial()
    fun tapChatCallPriceCoins()
    fun tapChatCallPriceAlertOk()
    fun tapChatCallPriceAlertClose()
    fun tapOpenChatContinue()
    fun tapOpenChatCancel()

    /**
     * Video Call
     */
    fun tapVideoCallDecline()
    fun tapVideoCallAccept()
    fun tapVideoCallChatSend()
    fun tapVideoCallLeave()
    fun trackVideoCallMinuteTracked(source: String)
    fun tapVideoCallMinuteClose()
    fun tapVideoCallMinuteBuy()
    fun trackVideoCallMinuteAlertTimeout()
    fun tapVideoCallGifts()
    fun tapVideoCallGiftsBalance()
    fun tapVideoCallGiftsPurchase()
    fun trackVideoCallGiftItem(gift: String, price: String)
    fun tapVideoCallAlertAccept()
    fun tapVideoCallAlertDecline()
    fun trackVideoCallStarted(source: String)
    fun tapVideoCallCancel()
    fun trackVideoCallMinuteAlert()
    fun tapVideoCallChat()

    /**
     * Timer offer
     */
    fun tapTimerOfferClose()
    fun tapTimerOfferBuy()

    /**
     * Matching
     */
    fun trackMatchingTapped(source: String)
    /**
     * chat and video are Strings in that order; a caller holding numbers or flags converts them
     * before the call.
     */
    fun trackMatchingSuccessful(chat: String, video: String)
    fun tapMatchingNotFoundBack()
    fun tapMatchingNotFoundHistory()
    fun tapMatchingNext()
    fun trackMatchingAttempt(gender: String, source: String)
    /**
     * The only signature taking the Gender type; the iteration count comes as a String, so the
     * caller formats it.
     */
    fun trackMatchingNotFound(gender: Gender, currentMatchIteration: String)
    fun tapMatchingPremium()
    fun tapMatchingLike()
    fun tapMatchingChat()
    fun tapMatchingChatSend()
    fun tapMatchingRemoveBlur()
    fun tapMatchingFilterCoins()
    fun tapMatchingBack()
    fun tapMatchingReport()
    fun tapMatchingReportAlertClose()
    fun trackMatchingReportAlertItem(item: String)
    fun tapMatchingBanClose()
    fun trackMatchingFilterBlur(active: Boolean)
    fun trackMatchingFilterGender(gender: String)
    fun tapMatchingFilter()
    /**
     * One generic filter and value pair serves every filter, so the filter name given by the
     * caller decides what is recorded.
     */
    fun trackMatchingFilterChanged(filter: String, value: String)
    fun tapMatchingFilterBackground()

    /**
     * Profile preview
     */
    fun tapProfilePreviewChat()
    fun tapProfilePreviewLike()
    fun tapProfilePreviewCall()
    fun tapProfilePreviewReport()
    fun tapProfilePreviewCopyId()
    fun tapProfilePreviewUnmatch()
    fun tapProfilePreviewUnblock()
    fun tapProfilePreviewClose()
    fun tapProfilePreviewEdit()
    fun tapProfilePreviewMore()

    /**
     * Edit Profile
     */
    fun tapEditProfileBack()
    fun tapEditProfileAvatar()
    fun tapEditProfileImage()
    fun tapEditProfilePreview()
    fun tapEditProfileNickname()
    fun tapEditProfileNickClose()
    fun tapEditProfileNickPremium()
    fun tapEditProfileCountry()

    fun tapEditProfileCopyId()
    fun trackEditProfileManageImgItem(img: String)
    fun trackEditProfileManageAvaItem(ava: String)

    /**
     * Change country
     */
    fun tapChangeCountrySave(country: String)
    fun tapChangeCountryBack()
    fun trackChangeCountrySelected(country: String)

    /**
     * Manage account
     */
    fun tapManageAccountDelete()
    fun tapManageAccountLogout()
    fun tapManageAccountBack()
    fun tapManageAccountLogoutAlertOk()
    fun tapManageAccountLogoutClose()

    /**
     * Reactivate
     */
    fun tapReactivateReactivate()
    fun tapReactivateClose()

    /**
     * Blocked list
     */
    fun tapBlockedListBlock()
    fun tapBlockedListUnblock()
    fun tapBlockedListBack()

    /**
     * Errors
     */
    fun tapNoInternetAlertOk()
    fun chatMessageSendFailed()
    fun tapQueensBusyAlertOk()
    fun tapQueensPriceAlertClose()
    fun tapChatCallReplyAlert()

    /**
     * Other events
     */
    fun trackQueensCallInitiated()
    /**
     * category may be null, so implementations must handle a message sent without a category.
     */
    fun trackMessageSentToModeration(category: ChatCategory?)
    /**
     * The generic and the two gender-specific registration calls are separate methods; which of
     * them fire for one sign-up is decided at the call site, not here.
     */
    fun trackSuccessRegistration()
    fun trackSuccessRegistrationMale()
    fun trackSuccessRegistrationFemale()
    fun trackCoinsShopPackTapped(pack: String)
    /**
     * price, skuId and source are three Strings in this order; trackPurchase(productId, type,
     * token) below has a different order and meaning, so the two are not interchangeable.
     */
    fun trackPurchaseSuccess(price: String, skuId: String, source: String)
    fun trackPrivacyLinkClicked(source: String)
    fun trackTermsLinkClicked(source: String)
    fun tapCoinsShopBack()
    /**
     * Takes no arguments, so an implementation must read the user properties it syncs from its own
     * sources.
     */
    fun syncUserProperties()
    fun trackLikesListFilterTapped(type: String)
    fun trackRearCameraTapped(referrer: String)
    fun trackInputFragmentMatching()
    fun trackChatCallAll()
    fun trackVideoCallAll()

    /**
     * Called by screens, dialogs and listeners under these names
     */
    fun showLogin()
    fun showQueensTab(tabId: String, tabName: String)
    fun tapProfileLikes()
    fun showReactivate()
    /**
     * track and trackEvent both take only an event name, so events sent through them carry no
     * parameters.
     */
    fun track(event: String)
    fun trackEvent(event: String)
    fun refreshUserInfo()
    fun logUserId()
    /**
     * Properties come as one JSONObject; whether keys merge with earlier ones or replace them is
     * up to the implementation.
     */
    fun setUserProperty(properties: JSONObject)
    fun setUserGender(gender: String)
    /**
     * setUserId and trackUserId take the same String but are separate contract methods, so each
     * must be implemented.
     */
    fun setUserId(userId: String)
    fun trackUserId(userId: String)
    fun setPushClass(pushClass: String)
    fun trackFirstLaunch()
    fun trackSplashShown()
    fun onSignupDataOpened()
    fun trackSignupContinue()
    fun trackBirthdayClick()
    fun trackAvatarClick()
    fun trackChoice(choice: String)
    fun trackEmailLoginClick()
    fun trackFacebookLoginClick()
    fun trackSnapLoginClick()
    fun trackGoogleLoginClick()
    fun trackHaveAccountClick()
    fun trackPrivacyClick(source: String)
    fun trackTermsClick(source: String)
    fun trackPrivacyOpened(source: String)
    fun trackTermsOpened(source: String)
    fun onViewReady()
    fun onLoginAttempt()
    fun trackGoogleLogin()
    fun trackSnapLogin()
    fun logEmailLoginClick()
    fun logForgotPasswordClick()
    fun logLoginBackClick()
    fun onEmailCheckFailed()
    fun startSession()
    /**
     * The interface declares no matching call to turn tracking off.
     */
    fun enableTracking()
    fun stopLoading()
    fun back()
    fun trackEmailRegistered(registered: String)
    fun trackSignedUp()
    fun onForgotPasswordOpened()
    fun onForgotPasswordBackBtnClick()
    fun trackRecoverySubmit()
    fun trackBackPress()
    fun onResetPasswordOpened()
    fun trackResetPasswordClick()
    fun trackCheckEmailOpened()
    fun trackCheckEmailBackPressed()
    fun trackCheckEmailContinueClicked()
    fun trackAccountDeactivatedOpened()
    fun trackLogoutClick()
    fun trackReactivateClick()
    fun trackManageAccountOpened()
    fun trackLogoutClicked()
    fun trackLogoutConfirmed()
    fun trackLogoutCancelled()
    fun trackScreenView()
    fun trackCoinsClick()
    fun trackCopyIdClick()
    fun trackStartScreenClick()
    fun logEditProfileClick()
    fun logSettingsClick()
    fun logSubscriptionClick()
    fun onCreate()
    fun idCopied()
    fun onPhotoClicked()
    fun showPhotoOptions()
    fun logPreviewClick()
    fun logLocationClick()
    fun logAvatarClick()
    fun logAvatarOnModeration()
    fun logUpdateAvatarDialogShown()
    fun logEditProfileBackClick()
    fun onEditNameClicked()
    fun onNameChangeNeedsPremium()
    fun onEditNameCancelled()
    fun onEditNameDialogShown()
    fun logSource(source: String)
    fun trackSettingsScreen()
    fun trackSettingsItemClick()
    fun trackMainSettingToggled(enabled: Boolean)
    fun trackCountry(country: String)
    fun trackCancel()
    fun trackBackClick()
    fun trackBlockClick()
    fun trackUnblockClick()
    fun trackProfileView(type: String)
    fun trackCloseClick()
    fun trackEditProfileClick()
    fun trackChatClick()
    fun trackIdCopyClick()
    fun trackMoreOptionsClick()
    fun trackSendLikeClick()
    fun trackCallClick()
    fun trackBlockReportClick()
    fun trackUnmatchClick()
    fun onViewDestroyed()
    fun onHistoryOpened()
    fun onConversationClicked()
    fun onMatchClicked()
    fun onLikesClicked()
    fun onStartMatchingClicked()
    fun onChatLimitShown()
    fun onChatLimitConfirmed()
    fun onNeedMessageFirstShown()
    fun onOpenProfile()
    fun onPriceDialogShown()
    fun onSendMessage()
    /**
     * giftId then giftName, the same order as onGiftSent; both are Strings, so the compiler will
     * not catch a swap.
     */
    fun trackGiftSelected(giftId: String, giftName: String)
    fun trackMoreMenuClick()
    fun trackGiftPurchaseClick()
    fun trackGiftBalanceClick()
    fun trackGiftPanelClose()
    fun logPriceAccepted()
    fun logPriceDeclined()
    fun logPriceDialogClosed()
    fun logFirstChatCall()
    fun logCallRequested()
    fun onQueensShown()
    fun onQueensRefresh(tabId: String, tabName: String)
    fun trackBalanceClick()
    fun trackQueenCallClicked()
    fun trackQueenCallDialogConfirmed()
    fun trackFirstQueenCall()
    fun trackCallDismissed()
    fun trackNameDialogShown()
    fun logQueensDialogDismissed()
    /**
     * Direction is free text in trackCallDirection, trackCallStarted and trackCallMinute, so every
     * call site must use the same spelling for the events to stay comparable.
     */
    fun trackCallDirection(direction: String)
    fun trackCallType(type: String)
    fun trackCallStarted(direction: String)
    fun trackCallMinute(direction: String)
    fun trackCallEnd()
    fun trackCallAnswered()
    fun trackCallDeclined()
    fun trackNotEnoughCoinsShown()
    fun onGiftSent(giftId: String, giftName: String)
    fun onFeedbackClicked()
    fun onCallCancelClick()
    /**
     * referrer is a plain String here and in trackRearCameraTapped, so both callers pass it in the
     * same form.
     */
    fun onCameraSwitchClick(referrer: String)
    fun onMessageSent()
    fun trackView()
    fun trackPreviewUser()
    fun trackLike(filter: String)
    fun tapMatchImproveButton()
    fun trackScreenOpened()
    fun trackBanCancelled()
    fun trackBannedDialogShown()
    fun trackForceUpdateShown()
    fun trackDialogShown()
    fun trackDialogAction()
    fun trackCountdownEnd()
    fun trackChatCoinsShown()
    fun trackChatCoinsBuyClick()
    fun trackChatCoinsCancelClick()
    fun trackOutOfCoinsShown()
    fun trackOutOfCoinsBuyClick()
    fun trackOutOfCoinsCancelClick()
    fun trackCoinsShopOpened(referrer: String?)
    fun trackCoinsPackSelected(productId: String)
    fun trackReferrer(referrer: String?)
    fun trackPurchaseClick()
    /**
     * productId, type and token in that order, all Strings; the token reaches the implementation
     * as given.
     */
    fun trackPurchase(productId: String, type: String, token: String)
    fun trackTimeout()
    fun trackBuyNow()
}
