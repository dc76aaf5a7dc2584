/*
 * Turns the app's screen and button callbacks into named analytics events and sends each one to
 * Amplitude and Firebase Analytics. Most callbacks take a fresh property object that holds only
 * the network type, add their own keys and pass it to the private trackEvent. That method hands
 * the event to AmplitudeEventSender in a coroutine and logs the same data to Firebase, with spaces
 * turned into underscores. syncUserProperties fills a separate, shared object with profile and
 * device fields, and only error and push events carry it. Many interface methods just forward to
 * another callback, and a few events also reach the subclass through sendEvent.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.ui.views.DeviceInfo
import app.chat.model2.ChatCategory
import app.data.repository.local.LocalProfileStore
import app.ui.views.logDebug
import app.matching.model.Gender
import app.network.NetworkWatcher
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import utils.UiUtils
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Subclasses must provide sendEvent, and everything else here is concrete. Dependencies come from
 * Koin through lazy properties, so building an instance resolves only context, which the init
 * block reads. The other services are looked up on first use: network on the first event, userRepo
 * when the delayed first sync runs, and deviceInfo only inside a sync that passes the token check.
 */
abstract class BaseAnalyticsGateway : AnalyticsTracker, KoinComponent {

    /**
     * Every get<…>() in this class resolves through the Koin instance that UiUtils.koin() returns.
     * The definitions for Context, LocalProfileStore, DeviceInfo, NetworkWatcher and
     * AmplitudeClient must therefore be registered there before the matching lazy property is
     * first read, or that read fails.
     */
    override fun getKoin() = UiUtils.koin()

    /**
     * Protected so that subclasses can use the same Context. FirebaseAnalytics.getInstance also
     * receives it when firebaseAnalytics is first read.
     */
    protected val context by lazy { get<Context>() }
    /**
     * Provides the auth token that gates syncUserProperties, and cachedProfile, which that method
     * reads afresh on every run instead of keeping its own copy of the profile.
     */
    private val userRepo by lazy { get<LocalProfileStore>() }
    /**
     * Provides os_version, device_model and app_version for the synced user properties. No event
     * callback reads it, so these keys appear only on events that carry cachedProperties.
     */
    private val deviceInfo by lazy { get<DeviceInfo>() }
    /**
     * Asked on every read of baseProperties or cachedProperties. Each event therefore records the
     * connection type at the moment its properties are built: "wifi" when isWifi() returns true
     * and "mobile" otherwise.
     */
    private val network by lazy { get<NetworkWatcher>() }
    /**
     * Used here only for identity: logging its userId and deviceId, the identify calls, and
     * setUserProperties. Event delivery goes through AmplitudeEventSender in trackEvent. It is
     * protected so that subclasses share the same client.
     */
    protected val amplitude by lazy { get<AmplitudeClient>() }
    /**
     * Created on the first trackEvent call. FirebaseAnalytics.getInstance returns the process-wide
     * instance, so every gateway object logs into the same Firebase client.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }
    /**
     * One object shared by cachedProperties callers. Keys they add, such as network, stay in it
     * until syncUserProperties swaps in a new object.
     */
    private var userProperties = JSONObject()

    /**
     * Runs during construction, before any subclass initializer. The first sync is launched rather
     * than called, so it does not run inside the constructor. The 100 ms delay only postpones it
     * and does not wait for sign-in, so with no token yet the sync returns without storing
     * anything.
     */
    init {
        AppEventsLogger.newLogger(context)
        // GlobalScope is not tied to any lifecycle, so this one-off sync is not cancelled along
        // with any screen. It runs on Dispatchers.Default, which means the profile store,
        // Amplitude and AppsFlyer are first touched off the main thread.
        GlobalScope.launch(Dispatchers.Default) {
            delay(100)
            syncUserProperties()
        }
    }

    /**
     * Rebuilds userProperties and pushes the user's identity to Amplitude and AppsFlyer. Besides
     * the delayed call from init, refreshUserInfo and logUserId both run it. Each run that passes
     * the token check replaces userProperties with a brand-new object, so the object assigned last
     * is the one that later error and push events carry.
     */
    override fun syncUserProperties()
    {
        // Logged on every call, before the token check, so these ids appear in debug output even
        // when the rest of the sync is skipped.
        logDebug(TAG, "amplitude userId: ${amplitude.userId}")
        logDebug(TAG, "amplitude deviceId: ${amplitude.deviceId}")

        // A null token and an empty token both count as signed out. Nothing below runs:
        // userProperties keeps its previous object, which starts empty apart from any network key
        // added by cachedProperties, and no identity is sent to Amplitude or AppsFlyer.
        if (userRepo.auth.token.isNullOrEmpty()) {
            return
        }

        // Filled first and assigned to userProperties only after the try block. Keys from a
        // previous profile are therefore not carried over, and a user who switches accounts gets a
        // wholly new set at the next sync.
        val eventProperties = JSONObject()

        try {
            // user_id is the same profile id that is later sent to Amplitude's user properties and
            // set as AppsFlyer's customer user id.
            eventProperties.put("user_id", userRepo.cachedProfile.id)

            // geo is the profile's lastIpCountry as stored. No formatting or fallback is applied
            // here.
            eventProperties.put("geo", userRepo.cachedProfile.lastIpCountry)
            // The gender's value is stored, not the enum's name. The same value goes to Amplitude
            // through Identify below, so the JSON set and Amplitude carry the same text.
            eventProperties.put("gender", userRepo.cachedProfile.gender.value)

            // Whole years, minus one when today's month and day are before those of the
            // birthday. For someone born 20 Jun 1990, on 10 Mar 2024 the year difference is 2024 -
            // 1990 = 34, and since Mar is before Jun the age is 33.
            val age = userRepo.cachedProfile.birthday?.let {
                // Both calendars use the device's default time zone and locale, so the comparison
                // uses local calendar dates, both for today and for the birthday instant.
                val today = Calendar.getInstance()
                val b = Calendar.getInstance()

                b.timeInMillis = it.time
                var diff: Int = today[Calendar.YEAR] - b[Calendar.YEAR]

                // A birthday that falls today does not trigger the decrement. For someone born 10
                // Mar 1990, on 10 Mar 2024 the months and days are equal, so the age stays 2024 -
                // 1990 = 34.
                if (today[Calendar.MONTH] < b[Calendar.MONTH] ||
                    (today[Calendar.MONTH] == b[Calendar.MONTH] &&
                        today[Calendar.DAY_OF_MONTH] < b[Calendar.DAY_OF_MONTH])) {
                    diff--
                }

                // This is the let result, so age is an Int when a birthday exists and null when it
                // does not.
                diff
            }
            // Stored as a string, so 33 becomes "33". A missing birthday turns the null age into
            // the text "null" through Kotlin's nullable toString, so the age key is present in
            // both cases.
            eventProperties.put("age", age.toString())
            // os is fixed to "android". The three device keys after it are read from DeviceInfo on
            // each sync that passes the token check.
            eventProperties.put("os", "android")
            eventProperties.put("os_version", deviceInfo.osVersion)
            eventProperties.put("device_model", deviceInfo.getDeviceName())
            eventProperties.put("app_version", deviceInfo.appVersion)
        }
        catch (e: JSONException) {

        }

        // The swap drops the previous object, including the network key that cachedProperties
        // wrote into it. The next cachedProperties read writes network into this new object.
        userProperties = eventProperties

        // Read again outside the try block, so the Amplitude and AppsFlyer calls below run whether
        // or not a put above threw.
        val user = userRepo.cachedProfile
        // Gender reaches Amplitude as a user property through Identify. This is separate from the
        // JSON set stored in userProperties, which this method never passes to Amplitude.
        val sexIdentify = Identify()
        // set() files the value under the "$set" operation.
        sexIdentify.set("gender", user.gender.value)
        amplitude.identify(sexIdentify)

        // Only user_id goes to Amplitude's user properties from here. The geo, age and device
        // fields stay in userProperties, where only error and push events use them.
        val profile = JSONObject().apply {
            put("user_id", user.id)
        }

        // profile always holds user_id, so its length is 1 here and only an uninitialized client
        // skips it.
        amplitude.setUserProperties(profile)

        // AppsFlyer receives the profile id as its customer user id on each sync that passes the
        // token check.
        AppsFlyerLib.getInstance().setCustomerUserId(user.id)
    }

    /**
     * push_type is written into a copy of cachedProperties, so it stays out of the shared
     * userProperties and out of later cachedProperties events such as trackError.
     */
    override fun trackPushOpened(tag: String) = JSONObject(cachedProperties.toString()).put("push_type", tag).run { trackEvent(EVT_PUSH_OPENED, this) }
    /**
     * Like every one-line callback that passes baseProperties unchanged, this sends a constant
     * name with only the network key, for example {"network":"wifi"}.
     */
    override fun showSplash() = trackEvent(EVT_SPLASH_OPENED, baseProperties)
    override fun showAuth() = trackEvent(EVT_AUTH_OPENED, baseProperties)
    override fun tapAuthFacebook() = trackEvent(EVT_AUTH_TAP_FB, baseProperties)
    override fun tapAuthGoogle() = trackEvent(EVT_AUTH_TAP_GOOGLE, baseProperties)
    override fun tapAuthSignUp() = trackEvent(EVT_AUTH_TAP_SIGNUP, baseProperties)
    override fun tapAuthSignIn() = trackEvent(EVT_AUTH_TAP_SIGNIN, baseProperties)
    override fun tapAuthSnap() = trackEvent(EVT_AUTH_TAP_SNAP, baseProperties)

    override fun showLogin() = trackEvent(EVT_LOGIN_OPENED, baseProperties)
    override fun tapLoginBack() = trackEvent(EVT_LOGIN_BACK_TAPPED, baseProperties)
    override fun tapLoginContinue() = trackEvent(EVT_LOGIN_CONTINUE_TAPPED, baseProperties)
    override fun tapLoginForgot() = trackEvent(EVT_LOGIN_FORGOT_TAPPED, baseProperties)
    override fun loginFailed() = trackEvent(EVT_LOGIN_FAILED, baseProperties)
    override fun loginSucceeded() = trackEvent(EVT_LOGIN_SUCCEEDED, baseProperties)
    override fun loginEmailCheckFailed() = trackEvent(EVT_LOGIN_EMAIL_CHECK_FAILED, baseProperties)

    override fun loginEmailCheckSucceeded(isRegistered: String) {
        trackEvent(EVT_LOGIN_EMAIL_CHECK_SUCCESS, baseProperties)
    }

    /**
     * baseProperties builds a new object on each read, so apply adds placement to this event only,
     * and the next event starts again from network alone. The terms callback below follows the
     * same pattern.
     */
    override fun trackPrivacyLinkClicked(placement: String) = trackEvent("privacy link cli\u0441ked", baseProperties.apply { put("placement", placement) })
    override fun trackTermsLinkClicked(placement: String) = trackEvent("terms link cli\u0441ked", baseProperties.apply { put("placement", placement) })

    override fun showForgotPassEmail() = trackEvent(EVT_FORGOT_PASS_EMAIL_OPENED, baseProperties)
    override fun tapForgotPassEmailContinue() = trackEvent(EVT_FORGOT_PASS_EMAIL_CONTINUE_TAPPED, baseProperties)
    override fun showForgotPassPassword() = trackEvent(EVT_FORGOT_PASS_PASS_OPENED, baseProperties)
    override fun tapForgotPassPasswordSave() = trackEvent(EVT_FORGOT_PASS_PASS_SAVE_TAPPED, baseProperties)
    override fun tapForgotPassBack() = trackEvent(EVT_FORGOT_PASS_BACK_TAPPED, baseProperties)
    override fun showForgotPassEmailSent() = trackEvent(EVT_FORGOT_PASS_EMAIL_SENT_OPENED, baseProperties)
    override fun tapForgotPassOpen() = trackEvent(EVT_FORGOT_PASS_EMAIL_SENT_OPEN_TAPPED, baseProperties)
    override fun tapForgotPassEmailSentClose() = trackEvent(EVT_FORGOT_PASS_EMAIL_SENT_CLOSE_TAPPED, baseProperties)
    override fun showRegUserInfo() = trackEvent(EVT_REG_USERINFO_OPENED, baseProperties)
    override fun showRegAuthInfo() = trackEvent(EVT_REG_AUTHINFO_OPENED, baseProperties)

    override fun tapRegUserInfoContinue() = trackEvent(EVT_REG_USERINFO_CONTINUE_TAPPED, baseProperties)
    override fun tapRegUserInfoAva() = trackEvent(EVT_REG_USERINFO_AVA_TAPPED, baseProperties)
    override fun tapRegUserInfoDate() = trackEvent(EVT_REG_USERINFO_DATE_TAPPED, baseProperties)

    override fun showMatchingBan() = trackEvent(EVT_MATCHING_BAN_OPENED, baseProperties)
    override fun tapMatchingBanClose() = trackEvent(EVT_MATCHING_BAN_CLOSE_TAPPED, baseProperties)

    override fun showEditProfile() = trackEvent(EVT_EDIT_PROFILE_OPENED, baseProperties)
    override fun showEditProfileManageImg() = trackEvent(EVT_EDIT_PROFILE_MANAGE_IMG_OPENED, baseProperties)
    override fun showEditProfileManageAva() = trackEvent(EVT_EDIT_PROFILE_MANAGE_AVA_OPENED, baseProperties)
    override fun tapEditProfileBack() = trackEvent(EVT_EDIT_PROFILE_BACK_TAPPED, baseProperties)
    override fun tapEditProfileCopyId() = trackEvent(EVT_EDIT_PROFILE_COPY_ID_TAPPED, baseProperties)
    override fun tapEditProfileCountry() = trackEvent(EVT_EDIT_PROFILE_COUNTRY_TAPPED, baseProperties)
    override fun tapEditProfilePreview() = trackEvent(EVT_EDIT_PROFILE_PREVIEW_TAPPED, baseProperties)
    override fun tapEditProfileNickname() = trackEvent(EVT_EDIT_PROFILE_NICKNAME_TAPPED, baseProperties)
    override fun tapEditProfileNickClose() = trackEvent(EVT_EDIT_PROFILE_NICKNAME_CLOSE_TAPPED, baseProperties)
    override fun tapEditProfileNickPremium() = trackEvent(EVT_EDIT_PROFILE_NICKNAME_PREMIUM_TAPPED, baseProperties)
    override fun tapEditProfileAvatar() = trackEvent(EVT_EDIT_PROFILE_AVATAR_TAPPED, baseProperties)
    override fun tapEditProfileImage() = trackEvent(EVT_EDIT_PROFILE_IMAGE_TAPPED, baseProperties)
    override fun showEditProfileModerAlert() = trackEvent(EVT_EDIT_PROFILE_MODER_ALERT_OPENED, baseProperties)
    override fun showEditProfileNickAlert() = trackEvent(EVT_EDIT_PROFILE_NICKNAME_ALERT_OPENED, baseProperties)
    /**
     * The product id is added as given under product_id. The single-tap package event further down
     * uses the same key, so the two events share one shape.
     */
    override fun trackInappPremiumPackageDoubleTapped(product: String) = trackEvent(EVT_INAPP_PREMIUM_PCKG_DOUBLE_TAPPED, baseProperties.apply { put("product_id", product) })

    override fun tapInappPremiumContinue() = trackEvent(EVT_INAPP_PREMIUM_CONTINUE_TAPPED, baseProperties)
    override fun trackChangeCountrySelected(countryCode: String) = trackEvent(EVT_CHANGE_COUNTRY_COUNTRY_SELECTED, baseProperties.apply { put("country_code", countryCode) })

    override fun showManageAccount() = trackEvent(EVT_MNG_ACC_OPENED, baseProperties)
    override fun tapManageAccountBack() = trackEvent(EVT_MNG_ACC_BACK_TAPPED, baseProperties)
    override fun tapManageAccountDelete() = trackEvent(EVT_MNG_ACC_DELETE_TAPPED, baseProperties)
    override fun tapManageAccountLogout() = trackEvent(EVT_MNG_ACC_LOGOUT_TAPPED, baseProperties)
    override fun tapManageAccountLogoutAlertOk() = trackEvent(EVT_MNG_ACC_LOGOUT_ALERT_OK_TAPPED, baseProperties)
    override fun tapManageAccountLogoutClose() = trackEvent(EVT_MNG_ACC_LOGOUT_ALER_CLOSE_TAPPED, baseProperties)
    override fun showForceUpdateAlert() = trackEvent(EVT_FORCE_UPDATE_ALERT_OPENED, baseProperties)
    override fun showBannedAlert() = trackEvent(EVT_BANNED_ALERT_OPENED, baseProperties)

    override fun tapMessageLimitOk() = trackEvent(EVT_MESSAGE_LIMIT_OK_TAPPED, baseProperties)
    override fun showNoInternetAlert() = trackEvent(EVT_NO_INTERNET_ALERT_OPENED, baseProperties)
    override fun tapNoInternetAlertOk() = trackEvent(EVT_NO_INTERNET_ALERT_OK_TAPPED, baseProperties)
    override fun tapTimerOfferClose() = trackEvent(EVT_TIMER_OFFER_CLOSE_TAPPED, baseProperties)

    override fun tapCoinsShopBack() = trackEvent(EVT_COINS_SHOP_BACK_TAPPED, baseProperties)
    override fun tapQueensCoins() = trackEvent(EVT_QUEENS_COINS_TAPPED, baseProperties)
    override fun tapTimerOfferBuy() = trackEvent(EVT_TIMER_OFFER_BUY_TAPPED, baseProperties)

    override fun showLoggedInFromAnother() = trackEvent(EVT_LOGGED_IN_FROM_ANOTHER_OPENED, baseProperties)
    override fun tapOutOfCoinsContinue() = trackEvent(EVT_OUT_OF_COINS_CONTINUE_TAPPED, baseProperties)
    override fun showOutOfCoinsAlert() = trackEvent(EVT_OUT_OF_COINS_ALERT_OPENED, baseProperties)
    override fun tapOutOfCoinsCancel() = trackEvent(EVT_OUT_OF_COINS_CANCEL_TAPPED, baseProperties)
    override fun tapQueensBack() = trackEvent(EVT_QUEENS_BACK_TAPPED, baseProperties)
    override fun tapQueensBusyAlertOk() = trackEvent(EVT_QUEENS_BUSY_ALERT_OK_TAPPED, baseProperties)
    override fun showQueensBusyAlert() = trackEvent(EVT_QUEEN_BUSY_ALERT_OPENED, baseProperties)
    override fun tapQueensPriceAlertClose() = trackEvent(EVT_QUEENS_PRICE_ALERT_CLOSE_TAPPED, baseProperties)

    override fun tapMatchingBack() = trackEvent(EVT_MATCHING_BACK_TAPPED, baseProperties)
    override fun tapMatchingChat() = trackEvent(EVT_MATCHING_CHAT_TAPPED, baseProperties)

    override fun showChatCallPriceAlert() = trackEvent(EVT_CHAT_CALL_PRICE_ALERT_OPENED, baseProperties)
    override fun tapChatCallPriceAlertClose() = trackEvent(EVT_CHAT_CALL_PRICE_ALERT_CLOSE_TAPPED, baseProperties)
    override fun tapChatCallPriceAlertOk() = trackEvent(EVT_CHAT_CALL_PRICE_ALERT_OK_TAPPED, baseProperties)
    override fun tapChatCallPriceCoins() = trackEvent(EVT_CHAT_CALL_PRICE_COINS_TAPPED, baseProperties)
    override fun showMessageLimitAlert() = trackEvent(EVT_MESSAGE_LIMIT_ALERT_OPENED, baseProperties)
    override fun tapMatchingFilterBackground() = trackEvent(EVT_MATCHING_FILTER_BG_TAPPED, baseProperties)
    override fun tapMatchingPremium() = trackEvent(EVT_MATCHING_PREMIUM_TAPPED, baseProperties)
    override fun showOpenChatAlert() = trackEvent(EVT_OPEN_CHAT_ALERT_OPENED, baseProperties)
    override fun tapOpenChatCancel() = trackEvent(EVT_OPEN_CHAT_CANCEL_TAPPED, baseProperties)
    override fun tapOpenChatContinue() = trackEvent(EVT_OPEN_CHAT_CONTINUE_TAPPED, baseProperties)

    override fun showChatList() = trackEvent(EVT_CHAT_LIST_OPENED, baseProperties)
    override fun tapChatListItem() = trackEvent(EVT_CHAT_LIST_ITEM_TAPPED, baseProperties)

    override fun showLikesList() = trackEvent(EVT_LIKES_LIST_OPENED, baseProperties)
    override fun tapLikesListItem() = trackEvent(EVT_LIKES_LIST_ITEM_TAPPED, baseProperties)
    override fun tapLikesListSee() = trackEvent(EVT_LIKES_LIST_SEE_TAPPED, baseProperties)
    override fun tapLikesListBack() = trackEvent(EVT_LIKES_LIST_BACK_TAPPED, baseProperties)

    override fun tapMatchesListItem() = trackEvent(EVT_MATCHES_LIST_ITEM_TAPPED, baseProperties)
    override fun tapMatchesListStartMatch() = trackEvent(EVT_MATCHES_LIST_START_MATCH_TAPPED, baseProperties)
    override fun tapMatchesListFriends() = trackEvent(EVT_MATCHES_LIST_FRIENDS_TAPPED, baseProperties)

    /**
     * A null referrer becomes "direct", so the key is always present. For example,
     * showInappPremiumScreen(null) sends {network, referrer: "direct"}, and
     * showInappPremiumScreen("chat") sends referrer "chat".
     */
    override fun showInappPremiumScreen(referrer: String?) = trackEvent(EVT_INAPP_PREMIUM_SCREEN_OPENED, baseProperties.apply { put("referrer", referrer ?: "direct") })

    override fun showQueens() = trackEvent(EVT_QUEENS_OPENED, baseProperties)
    override fun showQueensTab(tabId: String, tabName: String) = trackEvent(EVT_QUEENS_TAB_OPENED, baseProperties.apply {
        put("tab_id", tabId)
        put("tab_name", tabName)
    })

    override fun trackQueensRefreshTab(tabId: String, tabName: String) = trackEvent(EVT_QUEENS_REFRESH_TAB, baseProperties.apply {
        put("tab_id", tabId)
        put("tab_name", tabName)
    })

    override fun trackQueensGirlTapped(queenId: String) = trackEvent(EVT_QUEENS_GIRL_TAPPED, baseProperties.apply { put("queen_id", queenId) })
    override fun trackQueensCallInitiated() = trackEvent(EVT_QUEENS_CALL_INITIATED, baseProperties)

    override fun showChatTab() = trackEvent(EVT_CHAT_TAB_OPENED, baseProperties)
    override fun tapChatUserAvatar() = trackEvent(EVT_CHAT_USER_AVATAR_TAPPED, baseProperties)
    override fun tapChatCallAll() = trackEvent(EVT_CHAT_CALL_TAPPED, baseProperties)
    override fun tapChatMoreOptions() = trackEvent(EVT_CHAT_MORE_OPTIONS_TAPPED, baseProperties)
    override fun tapChatSend() = trackEvent(EVT_CHAT_SEND_TAPPED, baseProperties)
    override fun tapChatCallReplyAlert() = trackEvent(EVT_CHAT_CALL_REPLY_ALERT_OPENED, baseProperties)
    override fun tapChatBack() = trackEvent(EVT_CHAT_BACK_TAPPED, baseProperties)

    override fun showProfile() = trackEvent(EVT_PROFILE_OPENED, baseProperties)
    override fun tapProfileEdit() = trackEvent(EVT_PROFILE_EDIT_TAPPED, baseProperties)
    override fun tapProfileSettings() = trackEvent(EVT_PROFILE_SETTINGS_TAPPED, baseProperties)
    override fun tapProfilePremium() = trackEvent(EVT_PROFILE_PREMIUM_TAPPED, baseProperties)
    override fun tapProfileCoins() = trackEvent(EVT_PROFILE_COINS_TAPPED, baseProperties)
    override fun tapProfileAvatar() = trackEvent(EVT_PROFILE_AVATAR_TAPPED, baseProperties)
    /**
     * Some events, like this one, use an inline name instead of a companion constant. Searching
     * the constants alone does not find every event name this class sends.
     */
    override fun tapProfileLikes() = trackEvent("profile likes btn tapped", baseProperties)
    override fun tapRegAuthInfoContinue() = trackEvent(EVT_REGAUTHINFO_CONTINUE_TAPPED, baseProperties)
    override fun showBlockedList() = trackEvent(EVT_BLOCKED_LIST_OPENED, baseProperties)
    override fun tapBlockedListBack() = trackEvent(EVT_BLOCKED_LIST_BACK_TAPPED, baseProperties)
    override fun tapBlockedListBlock() = trackEvent(EVT_BLOCKED_LIST_BLOCK_TAPPED, baseProperties)
    override fun tapBlockedListUnblock() = trackEvent(EVT_BLOCKED_LIST_UNBLOCK_TAPPED, baseProperties)
    override fun tapProfileCopyId() = trackEvent(EVT_PROFILE_COPY_ID_TAPPED, baseProperties)
    override fun showReactivate() = trackEvent(EVT_REACTIVATE_OPENED, baseProperties)
    override fun tapReactivateClose() = trackEvent(EVT_REACTIVATE_CLOSE_TAPPED, baseProperties)
    override fun tapReactivateReactivate() = trackEvent(EVT_REACTIVATE_TAPPED, baseProperties)

    override fun showChat() = trackEvent(EVT_CHAT_OPENED, baseProperties)
    override fun tapChatGifts() = trackEvent(EVT_CHAT_GIFTS_TAPPED, baseProperties)
    override fun tapChatGiftsBalance() = trackEvent(EVT_CHAT_GIFTS_BALANCE_TAPPED, baseProperties)
    override fun tapChatGiftsPurchase() = trackEvent(EVT_CHAT_GIFTS_PURCHASE_TAPPED, baseProperties)
    override fun trackChatGiftItem(giftId: String, giftName: String) = trackEvent(EVT_CHAT_GIFTS_GIFT_TAPPED, baseProperties.apply {
        put("giftId", giftId)
        put("giftName", giftName)
    })

    /**
     * isTurnedOn is mapped to "on" or "off" under button_state. For example, true gives {network,
     * button_state: "on"}.
     */
    override fun trackMatchingFilterBlur(isTurnedOn: Boolean) = trackEvent(EVT_MATCHING_FILTER_BLUR_TAPPED, baseProperties.apply { put("button_state", isTurnedOn.run { if (this) "on" else "off" }) })
    override fun trackMatchingFilterGender(gender: String) = trackEvent(EVT_MATCHING_FILTER_GENDER_TAPPED, baseProperties.apply { put("gender", gender) })

    override fun showVideoCall(type: String?) = trackEvent(EVT_VIDEO_CALL_OPENED, baseProperties)
    override fun trackVideoCallStarted(type: String) = trackEvent("video call started", baseProperties.apply { put("type", type) })
    override fun tapVideoCallGifts() = trackEvent(EVT_VIDEO_CALL_GIFTS_TAPPED, baseProperties)
    override fun tapVideoCallChat() = trackEvent(EVT_VIDEO_CALL_CHAT_TAPPED, baseProperties)
    override fun tapVideoCallChatSend() = trackEvent("video call chat send btn tapped", baseProperties)
    override fun tapVideoCallCancel() = trackEvent(EVT_VIDEO_CALL_CANCEL_TAPPED, baseProperties)
    override fun tapVideoCallLeave() = trackEvent(EVT_VIDEO_CALL_LEAVE_TAPPED, baseProperties)
    override fun tapVideoCallMinuteBuy() = trackEvent(EVT_VIDEO_CALL_MINUTE_BUY_TAPPED, baseProperties)
    override fun tapVideoCallMinuteClose() = trackEvent(EVT_VIDEO_CALL_MINUTE_CLOSE_TAPPED, baseProperties)
    override fun showVideoCallMinuteAlert() = trackEvent(EVT_VIDEO_CALL_MINUTE_ALERT_OPENED, baseProperties)
    override fun trackVideoCallMinuteAlertTimeout() = trackEvent(EVT_VIDEO_CALL_MINUTE_ALERT_TIMEOUT, baseProperties)

    override fun tapProfilePreviewChat() = trackEvent(EVT_PROFILE_PREVIEW_CHAT_TAPPED, baseProperties)
    override fun tapProfilePreviewCall() = trackEvent("profile preview call btn tapped", baseProperties)
    override fun showProfilePreview(type: String) = trackEvent(EVT_PROFILE_PREVIEW_OPENED, baseProperties.apply { put("type", type) })
    override fun tapProfilePreviewClose() = trackEvent(EVT_PROFILE_PREVIEW_CLOSE_TAPPED, baseProperties)
    override fun tapProfilePreviewCopyId() = trackEvent(EVT_PROFILE_PREVIEW_COPY_ID_TAPPED, baseProperties)
    override fun tapProfilePreviewEdit() = trackEvent(EVT_PROFILE_PREVIEW_EDIT_TAPPED, baseProperties)
    override fun tapProfilePreviewLike() = trackEvent(EVT_PROFILE_PREVIEW_LIKE_TAPPED, baseProperties)
    override fun tapProfilePreviewReport() = trackEvent(EVT_PROFILE_PREVIEW_REPORT_TAPPED, baseProperties)
    override fun tapProfilePreviewUnblock() = trackEvent(EVT_PROFILE_PREVIEW_UNBLOCK_TAPPED, baseProperties)
    override fun tapProfilePreviewMore() = trackEvent(EVT_PROFILE_PREVIEW_MORE_TAPPED, baseProperties)
    override fun tapProfilePreviewUnmatch() = trackEvent(EVT_PROFILE_PREVIEW_UNMATCH_TAPPED, baseProperties)
    override fun tapVideoCallDecline() = trackEvent(EVT_VIDEO_CALL_DECLINE_TAPPED, baseProperties)
    override fun tapVideoCallAccept() = trackEvent(EVT_VIDEO_CALL_ACCEPT_TAPPED, baseProperties)
    override fun tapVideoCallGiftsBalance() = trackEvent(EVT_VIDEO_CALL_GIFTS_BALANCE_TAPPED, baseProperties)
    override fun tapVideoCallGiftsPurchase() = trackEvent(EVT_VIDEO_CALL_GIFTS_PURCHASE_TAPPED, baseProperties)

    override fun showSettings() = trackEvent(EVT_SETTINGS_OPENED, baseProperties)
    override fun tapSettingsItem() = trackEvent("settings item tapped", baseProperties)
    override fun trackLaunchFirstTime() = trackEvent(EVT_LAUNCH_FIRST_TIME_OPENED, baseProperties)

    /**
     * gender here is the filter string the caller passes, not the user's profile gender from the
     * last sync.
     */
    override fun trackMatchingTapped(genderFilter: String) = trackEvent(EVT_MATCHING_TAPPED, baseProperties.apply { put("gender", genderFilter) })
    override fun showMatchingFilter() = trackEvent(EVT_MATCHING_FILTER_OPENED, baseProperties)
    override fun tapMatchingFilter() = trackEvent(EVT_MATCHING_FILTER_TAPPED, baseProperties)
    override fun tapMatchingFilterCoins() = trackEvent(EVT_MATCHING_FILTER_COINS_TAPPED, baseProperties)

    override fun showMatchingReportAlert() = trackEvent(EVT_MATCHING_REPORT_ALERT_OPENED, baseProperties)
    override fun tapMatchingReportAlertClose() = trackEvent(EVT_MATCHING_REPORT_ALERT_CLOSE_TAPPED, baseProperties)
    override fun trackMatchingReportAlertItem(reason: String) = trackEvent(EVT_MATCHING_REPORT_ALERT_ITEM_TAPPED, baseProperties.apply { put("reason", reason)  })
    override fun tapMatchingLike() = trackEvent(EVT_MATCHING_LIKE_TAPPED, baseProperties)
    override fun tapMatchingNext() = trackEvent(EVT_MATCHING_NEXT_TAPPED, baseProperties)

    override fun tapMatchingReport() = trackEvent(EVT_MATCHING_REPORT_TAPPED, baseProperties)
    override fun tapMatchingRemoveBlur() = trackEvent(EVT_MATCHING_REMOVE_BLUR_TAPPED, baseProperties)
    override fun tapMatchingChatSend() = trackEvent(EVT_MATCHING_CHAT_SEND_TAPPED, baseProperties)
    override fun tapMatchingNotFoundBack() = trackEvent(EVT_MATCHING_NOT_FOUND_BACK_TAPPED, baseProperties)
    override fun tapMatchingNotFoundHistory() = trackEvent(EVT_MATCHING_NOT_FOUND_HISTORY_TAPPED, baseProperties)
    override fun trackLikesListFilterTapped(filter: String) = trackEvent(EVT_LIKES_LIST_FILTER_TAPPED, baseProperties.apply {
        put("filter_type", filter)
    })
    override fun trackMainTabBarTapped(tab: String) = trackEvent(EVT_MAIN_TAB_BAR_TAPPED, baseProperties.apply {
        put("btn_type", tab)
    })
    /**
     * A null referrer defaults to "direct" here, as it does for the premium screen. The timer
     * offer below defaults to "unknown" instead, so the same null yields different text depending
     * on the screen.
     */
    override fun trackCoinsShopShown(referrer: String?) = trackEvent(EVT_COIN_SHOP_OPENED, baseProperties.apply { put("referrer", referrer ?: "direct") })
    override fun trackCoinsShopPackTapped(product: String) = trackEvent(EVT_COIN_SHOP_PCKG_TAPPED, baseProperties.apply { put("product_id", product) })
    override fun showTimerOffer(referrer: String?) = trackEvent(EVT_TIMER_OFFER_OPENED, baseProperties.apply { put("referrer", referrer ?: "unknown") })

    override fun showChangeCountry() = trackEvent(EVT_CHANGE_COUNTRY_OPENED, baseProperties)
    override fun tapChangeCountryBack() = trackEvent(EVT_CHANGE_COUNTRY_BACK_TAPPED, baseProperties)
    override fun tapChangeCountrySave(countryCode: String) = trackEvent(EVT_CHANGE_COUNTRY_SAVE_TAPPED, baseProperties.apply { put("country_code", countryCode) })

    override fun trackRegUserInfoGenderSelected(gender: String) = trackEvent(EVT_REG_USERINFO_GENDER_SELECTED, baseProperties.apply { put("gender", gender) })
    override fun trackEditProfileManageImgItem(type: String) = trackEvent(EVT_EDIT_PROFILE_MANAGE_IMG_ITEM_TAPPED, baseProperties.apply { put("type", type) })
    override fun trackEditProfileManageAvaItem(type: String) = trackEvent(EVT_EDIT_PROFILE_MANAGE_AVA_ITEM_TAPPED, baseProperties.apply { put("type", type) })
    override fun trackRegUserInfoAvaOption(type: String) = trackEvent(EVT_REG_USERINFO_AVA_OPTION_SELECTED, baseProperties.apply { put("type", type) })
    /**
     * When messageSource is null, the value is null, and org.json's put with a null value removes
     * the key instead of storing it. The event then carries only network.
     */
    override fun trackMessageSentToModeration(messageSource: ChatCategory?) = trackEvent(EVT_MSG_SENT_TO_MODERATION, baseProperties.apply { put("referrer", messageSource?.value) })
    override fun trackChatMessageSent() = trackEvent("chat msg sent", baseProperties)
    override fun chatMessageSendFailed() = trackEvent("chat msg sending failure", baseProperties)
    override fun tapVideoCallAlertAccept() = trackEvent(EVT_VIDEO_CALL_ALERT_ACCEPT_TAPPED, baseProperties)
    override fun tapVideoCallAlertDecline() = trackEvent(EVT_VIDEO_CALL_ALERT_DECLINE_TAPPED, baseProperties)
    override fun trackInappPremiumPackageTapped(product: String) = trackEvent(EVT_INAPP_PREMIUM_PACKAGE_TAPPED, baseProperties.apply { put("product_id", product) })
    override fun trackVideoCallGiftItem(giftId: String, giftName: String) = trackEvent(EVT_VIDEO_CALL_GIFTS_GIFT_TAPPED, baseProperties.apply {
        put("giftId", giftId)
        put("giftName", giftName)
    })
    override fun trackRearCameraTapped(referrer: String) = trackEvent(EVT_REAR_CAMERA_TAPPED, baseProperties.apply { put("referrer", referrer) })
    /**
     * state is "on" or "off", the same mapping that trackMainSettingToggled uses further down.
     */
    override fun trackSettingsBeautyEffect(state: Boolean) = trackEvent(EVT_SETTINGS_BEAUTY_EFFECT_TAPPED, baseProperties.apply { put("state", if(state) "on" else "off") })
    override fun trackMainScreenShown(enterType: String) = trackEvent(EVT_MAIN_SCREEN_OPENED, baseProperties.apply {
        put("enter_type", enterType)
    })
    /**
     * The attempt and successful events carry the same two keys, gender and source, taken as the
     * caller passes them.
     */
    override fun trackMatchingAttempt(gender: String, source: String) = trackEvent("matching attempt", baseProperties.apply {
        put("gender", gender)
        put("source", source)
    })
    override fun trackMatchingSuccessful(gender: String, source: String) = trackEvent("matching successful", baseProperties.apply {
        put("gender", gender)
        put("source", source)
    })

    override fun showVideoCallAlert() = trackEvent(EVT_VIDEO_CALL_ALERT_OPENED, baseProperties)
    override fun trackVideoCallMinuteTracked(type: String) = trackEvent(EVT_VIDEO_CALL_MINUTE_TRACKED, baseProperties.apply { put("type", type) })

    override fun showQueensPriceAlert(queenId: String) = trackEvent(EVT_QUEENS_PRICE_ALERT_OPENED, baseProperties.apply { put("queen_id", queenId) })

    /**
     * Sends the same name twice: once through trackEvent to Amplitude and Firebase, and once to
     * the subclass through sendEvent. Each read of baseProperties builds its own object, so the
     * two destinations receive separate objects, and a key one side adds cannot reach the other.
     */
    override fun trackSuccessRegistration() {
        logDebug(TAG, "successRegistration")

        trackEvent("successful registration", baseProperties)
        sendEvent("successful registration", baseProperties)
    }

    /**
     * productId, type and referrer are added as given. No default replaces the referrer here,
     * because the parameter cannot be null.
     */
    override fun trackPurchaseSuccess(productId: String, type: String, referrer: String) = trackEvent("purchase checkout success", baseProperties.apply {
        put("product_id", productId)
        put("type", type)
        put("referrer", referrer)
    })
    /**
     * The event name is built from the argument, so trackError("timeout") sends "error_timeout",
     * and Firebase also turns any spaces in it into underscores. Apart from push opened, this is
     * the only event that carries the synced profile and device keys, and it passes the shared
     * userProperties object itself.
     */
    override fun trackError(error: String) = trackEvent("error_$error", cachedProperties)

    /**
     * Reports one outcome under two different names: one through trackEvent and one through
     * sendEvent.
     */
    override fun trackMatchingNotFound(gender: Gender, source: String) {
        logDebug(TAG, "matchingNotFound")

        // ordinal 1 is male, 2 is female, anything else counts as both
        trackEvent("matching not found", baseProperties.apply {
            put("gender", when (gender.ordinal) {
                1 -> "male"
                2 -> "female"
                else -> "all"
            })
            put("source", source)
        })

        // sendEvent gets a separate name and a fresh baseProperties without gender or source. For
        // ordinal 2, trackEvent sends "matching not found" with gender "female" and the source,
        // while the subclass receives "no_match_female" with only network.
        val eventName = when (gender.ordinal) {
            1 -> "no_match_male"
            2 -> "no_match_female"
            else -> "no_match_both"
        }

        sendEvent(eventName, baseProperties)
    }

    /**
     * Unlike trackMatchingNotFound, the male and female registration methods use one name for both
     * trackEvent and sendEvent.
     */
    override fun trackSuccessRegistrationMale() {
        logDebug(TAG, "successRegistrationMale")

        trackEvent("success_register_male", baseProperties)
        sendEvent("success_register_male", baseProperties)
    }
    override fun trackSuccessRegistrationFemale() {
        logDebug(TAG, "successRegistrationFemale")

        trackEvent("success_register_female", baseProperties)
        sendEvent("success_register_female", baseProperties)
    }
    /**
     * private_call_all goes to both destinations. The tapChatCallAll callback, which
     * logCallRequested forwards to, sends chat call btn tapped instead and never reaches
     * sendEvent.
     */
    override fun trackChatCallAll() {
        logDebug(TAG, "chatCallAll")

        trackEvent("private_call_all", baseProperties)
        sendEvent("private_call_all", baseProperties)
    }
    /**
     * Reached directly or through logFirstChatCall. Both paths send private_call_initial to
     * Amplitude, Firebase and the subclass.
     */
    override fun trackChatCallInitial() {
        logDebug(TAG, "chatCallInitial")

        trackEvent("private_call_initial", baseProperties)
        sendEvent("private_call_initial", baseProperties)
    }

    /**
     * Callbacks built on event() get the network-only base plus the pairs they pass, and every
     * value is a string.
     */
    override fun trackVideoCallMinuteAlert() = event("video call minute alert")
    /**
     * Pairs are put in the order given, so a later pair with the same key replaces an earlier one.
     * Passing filter "age" and value "18" gives {network, filter: "age", value: "18"}.
     */
    override fun trackMatchingFilterChanged(filter: String, value: String) = event("matching filter changed", "filter" to filter, "value" to value)
    override fun trackInputFragmentMatching() = event("input fragment matching")
    override fun trackVideoCallAll() = event("video call all")

    /**
     * track and this public one-argument trackEvent both go through event(). Kotlin chooses
     * between this overload and the private two-argument trackEvent by the number of arguments, so
     * a call with only a name still gets the network key.
     */
    override fun track(event: String) = event(event)
    override fun trackEvent(event: String) = event(event)
    /**
     * Both methods rerun the whole sync, including its token check, so calling them before sign-in
     * changes nothing.
     */
    override fun refreshUserInfo() = syncUserProperties()
    override fun logUserId() = syncUserProperties()
    /**
     * Goes straight to Amplitude. userProperties is not updated, so these keys do not appear on
     * error or push events.
     */
    override fun setUserProperty(properties: JSONObject) = amplitude.setUserProperties(properties)
    /**
     * Changes only Amplitude's gender property. The gender in userProperties stays as it was last
     * synced until syncUserProperties runs again.
     */
    override fun setUserGender(gender: String) = amplitude.identify(Identify().set("gender", gender))
    /**
     * Stores the id only for the two queen call events that read queenId. The user ids held by
     * Amplitude and AppsFlyer are not touched here.
     */
    override fun setUserId(userId: String) { queenId = userId }
    /**
     * Sends the queens price alert event with queen_id set to userId, but does not store the id in
     * queenId.
     */
    override fun trackUserId(userId: String) = showQueensPriceAlert(userId)
    /**
     * The push class becomes push_type on a push opened event that carries the synced user
     * properties.
     */
    override fun setPushClass(pushClass: String) = trackPushOpened(pushClass)
    /**
     * From here on, most methods are aliases that forward to a callback above. Two interface names
     * can therefore produce the same event, and changing a target's name or keys changes every
     * alias that uses it.
     */
    override fun trackFirstLaunch() = trackLaunchFirstTime()
    override fun trackSplashShown() = showSplash()
    override fun onSignupDataOpened() = showRegUserInfo()
    override fun trackSignupContinue() = tapRegUserInfoContinue()
    override fun trackBirthdayClick() = tapRegUserInfoDate()
    override fun trackAvatarClick() = event("avatar tapped")
    override fun trackChoice(choice: String) = trackRegUserInfoAvaOption(choice)
    /**
     * The email login click maps to the auth sign up tap event, while trackHaveAccountClick maps
     * to the sign in tap.
     */
    override fun trackEmailLoginClick() = tapAuthSignUp()
    override fun trackFacebookLoginClick() = tapAuthFacebook()
    override fun trackSnapLoginClick() = tapAuthSnap()
    override fun trackGoogleLoginClick() = tapAuthGoogle()
    override fun trackHaveAccountClick() = tapAuthSignIn()
    override fun trackPrivacyClick(source: String) = trackPrivacyLinkClicked(source)
    override fun trackTermsClick(source: String) = trackTermsLinkClicked(source)
    override fun trackPrivacyOpened(source: String) = trackPrivacyLinkClicked(source)
    override fun trackTermsOpened(source: String) = trackTermsLinkClicked(source)
    override fun onViewReady() = showLogin()
    /**
     * Records the same auth fb event as tapAuthFacebook and trackFacebookLoginClick.
     */
    override fun onLoginAttempt() = tapAuthFacebook()
    override fun trackGoogleLogin() = tapAuthGoogle()
    override fun trackSnapLogin() = tapAuthSnap()
    override fun logEmailLoginClick() = tapLoginContinue()
    override fun logForgotPasswordClick() = tapLoginForgot()
    override fun logLoginBackClick() = tapLoginBack()
    override fun onEmailCheckFailed() = loginEmailCheckFailed()
    override fun startSession() = showAuth()
    /**
     * Only sends the login success event. This class holds no tracking state that could be
     * switched on.
     */
    override fun enableTracking() = loginSucceeded()
    /**
     * Only sends the login failure event. No loading state is kept here.
     */
    override fun stopLoading() = loginFailed()
    override fun back() = tapLoginBack()
    override fun trackEmailRegistered(registered: String) = loginEmailCheckSucceeded(registered)
    /**
     * Goes through trackSuccessRegistration, so it also reaches the subclass through sendEvent.
     */
    override fun trackSignedUp() = trackSuccessRegistration()
    override fun onForgotPasswordOpened() = showForgotPassEmail()
    override fun onForgotPasswordBackBtnClick() = tapForgotPassBack()
    override fun trackRecoverySubmit() = tapForgotPassEmailContinue()
    override fun trackBackPress() = tapForgotPassBack()
    override fun onResetPasswordOpened() = showForgotPassPassword()
    override fun trackResetPasswordClick() = tapForgotPassPasswordSave()
    /**
     * The check email events have no constants and go through event(), so they carry network only.
     */
    override fun trackCheckEmailOpened() = event("check email shown")
    override fun trackCheckEmailBackPressed() = event("check email back btn tapped")
    override fun trackCheckEmailContinueClicked() = event("check email continue btn tapped")
    override fun trackAccountDeactivatedOpened() = showReactivate()
    override fun trackLogoutClick() = event("reactivate logout btn tapped")
    override fun trackReactivateClick() = tapReactivateReactivate()
    override fun trackManageAccountOpened() = showManageAccount()
    override fun trackLogoutClicked() = tapManageAccountLogout()
    override fun trackLogoutConfirmed() = tapManageAccountLogoutAlertOk()
    override fun trackLogoutCancelled() = tapManageAccountLogoutClose()
    override fun trackScreenView() = event("screen shown")
    override fun trackCoinsClick() = tapProfileCoins()
    override fun trackCopyIdClick() = tapProfileCopyId()
    override fun trackStartScreenClick() = event("profile start screen btn tapped")
    override fun logEditProfileClick() = tapProfileEdit()
    override fun logSettingsClick() = tapProfileSettings()
    override fun logSubscriptionClick() = tapProfilePremium()
    override fun onCreate() = showEditProfile()
    override fun idCopied() = tapEditProfileCopyId()
    override fun onPhotoClicked() = tapEditProfileImage()
    override fun showPhotoOptions() = showEditProfileManageImg()
    override fun logPreviewClick() = tapEditProfilePreview()
    override fun logLocationClick() = tapEditProfileCountry()
    override fun logAvatarClick() = tapEditProfileAvatar()
    override fun logAvatarOnModeration() = showEditProfileModerAlert()
    override fun logUpdateAvatarDialogShown() = showEditProfileManageAva()
    override fun logEditProfileBackClick() = tapEditProfileBack()
    override fun onEditNameClicked() = tapEditProfileNickname()
    override fun onNameChangeNeedsPremium() = tapEditProfileNickPremium()
    override fun onEditNameCancelled() = tapEditProfileNickClose()
    override fun onEditNameDialogShown() = showEditProfileNickAlert()
    override fun logSource(source: String) = trackEditProfileManageAvaItem(source)
    override fun trackSettingsScreen() = showSettings()
    override fun trackSettingsItemClick() = tapSettingsItem()
    /**
     * enabled becomes state "on" or "off", the same mapping that trackSettingsBeautyEffect uses.
     */
    override fun trackMainSettingToggled(enabled: Boolean) = event("settings main toggled", "state" to if (enabled) "on" else "off")
    override fun trackCountry(country: String) = trackChangeCountrySelected(country)
    override fun trackCancel() = tapChangeCountryBack()
    override fun trackBackClick() = event("back btn tapped")
    override fun trackBlockClick() = tapBlockedListBlock()
    /**
     * Sends the inline name "unblock btn tapped", not the blocked list unblock constant, which
     * only tapBlockedListUnblock sends.
     */
    override fun trackUnblockClick() = event("unblock btn tapped")
    override fun trackProfileView(type: String) = showProfilePreview(type)
    override fun trackCloseClick() = tapProfilePreviewClose()
    override fun trackEditProfileClick() = tapProfilePreviewEdit()
    override fun trackChatClick() = tapProfilePreviewChat()
    override fun trackIdCopyClick() = tapProfilePreviewCopyId()
    override fun trackMoreOptionsClick() = tapProfilePreviewMore()
    override fun trackSendLikeClick() = tapProfilePreviewLike()
    override fun trackCallClick() = tapProfilePreviewCall()
    override fun trackBlockReportClick() = tapProfilePreviewReport()
    override fun trackUnmatchClick() = tapProfilePreviewUnmatch()
    override fun onViewDestroyed() = event("history view destroyed")
    /**
     * Opening the history screen records chat tab shown, not chat list shown.
     */
    override fun onHistoryOpened() = showChatTab()
    override fun onConversationClicked() = tapChatListItem()
    override fun onMatchClicked() = tapMatchesListItem()
    override fun onLikesClicked() = event("matches list likes tapped")
    override fun onStartMatchingClicked() = tapMatchesListStartMatch()
    override fun onChatLimitShown() = showMessageLimitAlert()
    override fun onChatLimitConfirmed() = tapMessageLimitOk()
    override fun onNeedMessageFirstShown() = tapChatCallReplyAlert()
    override fun onOpenProfile() = tapChatUserAvatar()
    override fun onPriceDialogShown() = showChatCallPriceAlert()
    override fun onSendMessage() = tapChatSend()
    override fun trackGiftSelected(giftId: String, giftName: String) = trackChatGiftItem(giftId, giftName)
    override fun trackMoreMenuClick() = tapChatMoreOptions()
    override fun trackGiftPurchaseClick() = tapChatGiftsPurchase()
    override fun trackGiftBalanceClick() = tapChatGiftsBalance()
    override fun trackGiftPanelClose() = event("chat gifts close tapped")
    override fun logPriceAccepted() = tapChatCallPriceAlertOk()
    override fun logPriceDeclined() = event("chat call price alert decline tapped")
    override fun logPriceDialogClosed() = tapChatCallPriceAlertClose()
    /**
     * Reaches sendEvent through trackChatCallInitial. logCallRequested, just below, goes to
     * tapChatCallAll instead and stays out of sendEvent.
     */
    override fun logFirstChatCall() = trackChatCallInitial()
    override fun logCallRequested() = tapChatCallAll()
    override fun onQueensShown() = showQueens()
    override fun onQueensRefresh(tabId: String, tabName: String) = trackQueensRefreshTab(tabId, tabName)
    override fun trackBalanceClick() = tapQueensCoins()
    /**
     * queen_id comes from queenId, so it is whatever setUserId last stored. Before any setUserId
     * call, the field still holds its initial value.
     */
    override fun trackQueenCallClicked() = event("queens call tapped", "queen_id" to queenId)
    /**
     * Sends queens call initiated with network only and no queen_id, unlike the two queenId events
     * next to it.
     */
    override fun trackQueenCallDialogConfirmed() = trackQueensCallInitiated()
    override fun trackFirstQueenCall() = event("queens first call", "queen_id" to queenId)
    override fun trackCallDismissed() = tapQueensPriceAlertClose()
    override fun trackNameDialogShown() = showQueensBusyAlert()
    override fun logQueensDialogDismissed() = event("queens dialog dismissed")
    override fun trackCallDirection(direction: String) = event("video call direction", "type" to direction)
    override fun trackCallType(type: String) = event("video call type", "type" to type)
    /**
     * The direction string is sent under the type key, both for this started event and for the
     * minute event below.
     */
    override fun trackCallStarted(direction: String) = trackVideoCallStarted(direction)
    override fun trackCallMinute(direction: String) = trackVideoCallMinuteTracked(direction)
    override fun trackCallEnd() = event("video call ended")
    override fun trackCallAnswered() = tapVideoCallAccept()
    override fun trackCallDeclined() = tapVideoCallDecline()
    override fun trackNotEnoughCoinsShown() = event("video call not enough coins shown")
    override fun onFeedbackClicked() = event("settings feedback clicked")
    /**
     * Uses the snake_case keys gift_id and gift_name, while trackGiftSelected and
     * trackVideoCallGiftItem send giftId and giftName.
     */
    override fun onGiftSent(giftId: String, giftName: String) = event("video call gift sent", "gift_id" to giftId, "gift_name" to giftName)
    override fun onCallCancelClick() = event("video call cancel tapped")
    override fun onCameraSwitchClick(referrer: String) = event("video call camera switch tapped", "referrer" to referrer)
    override fun onMessageSent() = event("video call chat message sent")
    override fun trackView() = showLikesList()
    override fun trackPreviewUser() = tapLikesListItem()
    override fun trackLike(filter: String) = trackLikesListFilterTapped(filter)
    override fun tapMatchImproveButton() = event("likes list improve match tapped")
    override fun trackScreenOpened() = event("unban shown")
    override fun trackBanCancelled() = event("unban cancelled")
    override fun trackBannedDialogShown() = showBannedAlert()
    override fun trackForceUpdateShown() = showForceUpdateAlert()
    override fun trackDialogShown() = event("dialog shown")
    override fun trackDialogAction() = event("dialog action")
    /**
     * The end of the countdown is recorded as the video call minute alert timeout event.
     */
    override fun trackCountdownEnd() = trackVideoCallMinuteAlertTimeout()
    override fun trackChatCoinsShown() = showOpenChatAlert()
    override fun trackChatCoinsBuyClick() = tapOpenChatContinue()
    override fun trackChatCoinsCancelClick() = tapOpenChatCancel()
    override fun trackOutOfCoinsShown() = showOutOfCoinsAlert()
    override fun trackOutOfCoinsBuyClick() = tapOutOfCoinsContinue()
    override fun trackOutOfCoinsCancelClick() = tapOutOfCoinsCancel()
    override fun trackCoinsShopOpened(referrer: String?) = trackCoinsShopShown(referrer)
    override fun trackCoinsPackSelected(productId: String) = trackCoinsShopPackTapped(productId)
    /**
     * Follows the same null-to-"direct" rule as the screen referrers, but sends it as a separate
     * referrer event.
     */
    override fun trackReferrer(referrer: String?) = event("referrer", "referrer" to (referrer ?: "direct"))
    override fun trackPurchaseClick() = tapInappPremiumContinue()
    /**
     * The event carries product_id and type alongside network. It is a different event from
     * purchase checkout success, which trackPurchaseSuccess sends.
     */
    override fun trackPurchase(productId: String, type: String, token: String) = event("purchase", "product_id" to productId, "type" to type)
    override fun trackTimeout() = event("timer offer timeout")
    override fun trackBuyNow() = tapTimerOfferBuy()

    /**
     * Queen id set by setUserId before the call price dialog opens, read by the confirm events.
     */
    private var queenId = ""

    /**
     * Sends a named event with the network property and the given parameters.
     */
    private fun event(name: String, vararg params: Pair<String, String>) = trackEvent(name, baseProperties.apply { params.forEach { put(it.first, it.second) } })

    /**
     * Implemented by subclasses. Within this class, six methods call it: the three registration
     * methods, trackMatchingNotFound, trackChatCallAll and trackChatCallInitial. Each one calls it
     * after trackEvent and passes a fresh object that holds only network.
     */
    abstract fun sendEvent(eventName: String, properties: JSONObject)

    /**
     * The core sender that every event in this class passes through.
     */
    private fun trackEvent(event: String, params: JSONObject) {
        // launch uses GlobalScope's default dispatcher, Dispatchers.Default, so this method
        // returns before AmplitudeEventSender runs. The sender gets the same params object that
        // the Firebase bundle is built from. For trackError, that object is the shared
        // userProperties.
        GlobalScope.launch { AmplitudeEventSender(event, params).send() }

        // Firebase gets underscores in place of spaces in the name, the keys and the values, while
        // Amplitude gets the text unchanged. For example, "coins shop pack tapped" becomes
        // "coins_shop_pack_tapped". Only spaces are replaced.
        firebaseAnalytics.logEvent(event.replace(" ", "_"), Bundle().apply {
            for (key in params.keys()) {
                // getString turns each stored value into its string form, so every bundle entry is
                // a string. A gift named "Red Rose" arrives in Firebase as "Red_Rose" but reaches
                // Amplitude unchanged.
                putString(key.replace(" ", "_"), params.getString(key).replace(" ", "_"))
            }
        })
    }

    /**
     * Read only by trackError and trackPushOpened. Until the first successful sync, the object
     * holds nothing but network.
     */
    private val cachedProperties: JSONObject
        get() {
            // network is overwritten on every read, so it reflects the current connection, while
            // the other keys date from the last sync.
            userProperties.put("network", if (network.isWifi()) "wifi" else "mobile")
            return userProperties
        }

    /**
     * Builds a new object on every read, so callers may add keys with apply without any later
     * event seeing them.
     */
    private val baseProperties: JSONObject
        get() = JSONObject()
            .put("network", if (network.isWifi()) "wifi" else "mobile")

    /**
     * Event names exactly as Amplitude receives them; Firebase receives each one with spaces
     * replaced by underscores. Changing a value renames the event for every callback and alias
     * that uses that constant.
     */
    companion object {
        // Tag for the logDebug calls in syncUserProperties and in the six methods that also call
        // sendEvent.
        private const val TAG = "BaseAnalyticsGateway"

        // Sent by showSplash and by its alias trackSplashShown.
        private const val EVT_SPLASH_OPENED = "splash screen shown"

        // Auth screen events. The fb tap is reached from tapAuthFacebook, trackFacebookLoginClick
        // and onLoginAttempt, and the sign up tap is reached from trackEmailLoginClick.
        private const val EVT_AUTH_OPENED = "auth shown"
        private const val EVT_AUTH_TAP_FB = "auth fb btn tapped"
        private const val EVT_AUTH_TAP_GOOGLE = "auth google btn tapped"
        private const val EVT_AUTH_TAP_SIGNUP = "auth sign up btn tapped"
        private const val EVT_AUTH_TAP_SIGNIN = "auth sign in btn tapped"
        private const val EVT_AUTH_TAP_SNAP = "auth snap btn tapped"

        // Login events. The back tap is reached from tapLoginBack, logLoginBackClick and back, and
        // the email check success event is reached from trackEmailRegistered.
        private const val EVT_LOGIN_OPENED = "login shown"
        private const val EVT_LOGIN_BACK_TAPPED = "login back btn tapped"
        private const val EVT_LOGIN_CONTINUE_TAPPED = "login continue btn tapped"
        private const val EVT_LOGIN_FAILED = "login failure"
        private const val EVT_LOGIN_SUCCEEDED = "login success"
        private const val EVT_LOGIN_EMAIL_CHECK_FAILED = "login email check failure"
        private const val EVT_LOGIN_EMAIL_CHECK_SUCCESS = "login email check success"
        private const val EVT_LOGIN_FORGOT_TAPPED = "login forgot btn tapped"

        // Forgot password flow. tapForgotPassBack, onForgotPasswordBackBtnClick and trackBackPress
        // all send the back constant, so the event alone does not say which of the three was
        // called.
        private const val EVT_FORGOT_PASS_EMAIL_OPENED = "forgot pass email shown"
        private const val EVT_FORGOT_PASS_EMAIL_CONTINUE_TAPPED = "forgot pass email continue btn tapped"
        private const val EVT_FORGOT_PASS_EMAIL_SENT_OPENED = "forgot pass email sent shown"
        private const val EVT_FORGOT_PASS_EMAIL_SENT_OPEN_TAPPED = "forgot pass email sent open btn tapped"
        private const val EVT_FORGOT_PASS_EMAIL_SENT_CLOSE_TAPPED = "forgot pass email sent close btn tapped"
        private const val EVT_FORGOT_PASS_PASS_OPENED = "forgot pass password shown"
        private const val EVT_FORGOT_PASS_PASS_SAVE_TAPPED = "forgot pass password save btn tapped"
        private const val EVT_FORGOT_PASS_BACK_TAPPED = "forgot pass back btn tapped"

        // Registration events. gender selected carries gender, and ava option selected carries
        // type. trackAvatarClick sends the inline avatar tapped name, not the reg userInfo ava
        // tapped constant.
        private const val EVT_REG_USERINFO_OPENED = "reg userInfo shown"
        private const val EVT_REG_AUTHINFO_OPENED = "reg authInfo shown"
        private const val EVT_REG_USERINFO_CONTINUE_TAPPED = "reg userInfo continue btn tapped"
        private const val EVT_REG_USERINFO_GENDER_SELECTED = "reg userInfo gender selected"
        private const val EVT_REG_USERINFO_AVA_TAPPED = "reg userInfo ava tapped"
        private const val EVT_REG_USERINFO_AVA_OPTION_SELECTED = "reg userInfo ava option selected"
        private const val EVT_REG_USERINFO_DATE_TAPPED = "reg userInfo date tapped"

        // Sent only by tapRegAuthInfoContinue.
        private const val EVT_REGAUTHINFO_CONTINUE_TAPPED = "reg authInfo continue btn tapped"

        private const val EVT_MATCHING_BAN_OPENED = "matching ban shown"
        private const val EVT_MATCHING_BAN_CLOSE_TAPPED = "matching ban close btn tapped"

        // Edit profile events. The two manage item constants further down carry a type key, and
        // logSource reaches the ava one.
        private const val EVT_EDIT_PROFILE_OPENED = "edit profile shown"
        private const val EVT_EDIT_PROFILE_MANAGE_AVA_OPENED = "edit profile manage ava shown"
        private const val EVT_EDIT_PROFILE_BACK_TAPPED = "edit profile back btn tapped"
        private const val EVT_EDIT_PROFILE_COPY_ID_TAPPED = "edit profile copy id tapped"
        private const val EVT_EDIT_PROFILE_COUNTRY_TAPPED = "edit profile country btn tapped"
        private const val EVT_EDIT_PROFILE_PREVIEW_TAPPED = "edit profile preview btn tapped"
        private const val EVT_EDIT_PROFILE_NICKNAME_TAPPED = "edit profile nickname tapped"
        private const val EVT_EDIT_PROFILE_NICKNAME_CLOSE_TAPPED = "edit profile nick close btn tapped"
        private const val EVT_EDIT_PROFILE_NICKNAME_PREMIUM_TAPPED = "edit profile nick prem btn tapped"
        private const val EVT_EDIT_PROFILE_AVATAR_TAPPED = "edit profile avatar tapped"
        private const val EVT_EDIT_PROFILE_IMAGE_TAPPED = "edit profile image tapped"
        private const val EVT_EDIT_PROFILE_MANAGE_IMG_OPENED = "edit profile manage img shown"

        private const val EVT_EDIT_PROFILE_MANAGE_AVA_ITEM_TAPPED = "edit profile manage ava item tapped"
        private const val EVT_EDIT_PROFILE_MANAGE_IMG_ITEM_TAPPED = "edit profile manage img item tapped"
        private const val EVT_EDIT_PROFILE_MODER_ALERT_OPENED = "edit profile moder alert shown"
        private const val EVT_EDIT_PROFILE_NICKNAME_ALERT_OPENED = "edit profile nick alert shown"

        // In-app premium events. The screen event carries referrer, defaulting to "direct", both
        // package events carry product_id, and trackPurchaseClick reaches the continue tap.
        private const val EVT_INAPP_PREMIUM_SCREEN_OPENED = "inapp premium screen shown"
        private const val EVT_INAPP_PREMIUM_CONTINUE_TAPPED = "inapp premium continue btn tapped"
        private const val EVT_INAPP_PREMIUM_PACKAGE_TAPPED = "inapp premium pckg tapped"
        private const val EVT_INAPP_PREMIUM_PCKG_DOUBLE_TAPPED = "inapp premium pckg double tapped"

        // Country change events. save and selected both carry country_code, and trackCancel
        // reaches the back tap.
        private const val EVT_CHANGE_COUNTRY_OPENED = "change country shown"
        private const val EVT_CHANGE_COUNTRY_BACK_TAPPED = "change country back btn tapped"
        private const val EVT_CHANGE_COUNTRY_SAVE_TAPPED = "change country save btn tapped"
        private const val EVT_CHANGE_COUNTRY_COUNTRY_SELECTED = "change country country selected"

        // Account management events, reached from trackManageAccountOpened and from the
        // trackLogoutClicked, trackLogoutConfirmed and trackLogoutCancelled aliases.
        private const val EVT_MNG_ACC_OPENED = "mng acc shown"
        private const val EVT_MNG_ACC_BACK_TAPPED = "mng acc back btn tapped"
        private const val EVT_MNG_ACC_DELETE_TAPPED = "mng acc delete acc btn tapped"
        private const val EVT_MNG_ACC_LOGOUT_TAPPED = "mng acc logout btn tapped"
        private const val EVT_MNG_ACC_LOGOUT_ALER_CLOSE_TAPPED = "mng acc logout alert close btn tapped"
        private const val EVT_MNG_ACC_LOGOUT_ALERT_OK_TAPPED = "mng acc logout alert ok btn tapped"
        private const val EVT_FORCE_UPDATE_ALERT_OPENED = "force update alert shown"
        private const val EVT_BANNED_ALERT_OPENED = "banned alert shown"

        // Timer offer events. The shown event's referrer defaults to "unknown". trackTimeout sends
        // the inline timer offer timeout name instead of a constant.
        private const val EVT_TIMER_OFFER_OPENED = "timer offer shown"
        private const val EVT_TIMER_OFFER_BUY_TAPPED = "timer offer buy btn tapped"
        private const val EVT_TIMER_OFFER_CLOSE_TAPPED = "timer offer close btn tapped"

        // The first launch event is reached from trackLaunchFirstTime and trackFirstLaunch. The
        // main screen event carries enter_type.
        private const val EVT_LAUNCH_FIRST_TIME_OPENED = "launch first time"
        private const val EVT_MAIN_SCREEN_OPENED = "main screen shown"

        // Coins shop events. shown carries referrer, defaulting to "direct", and the pack tap
        // carries product_id and is also reached from trackCoinsPackSelected.
        private const val EVT_COIN_SHOP_OPENED = "coins shop shown"
        private const val EVT_COINS_SHOP_BACK_TAPPED = "coins shop back btn tapped"
        private const val EVT_COIN_SHOP_PCKG_TAPPED = "coins shop pack tapped"

        // Matching events. blur carries button_state, the gender filter carries gender, and the
        // report item carries reason. The message limit ok tap in this group is sent by
        // tapMessageLimitOk and onChatLimitConfirmed.
        private const val EVT_MATCHING_FILTER_OPENED = "matching filter shown"
        private const val EVT_MATCHING_FILTER_TAPPED = "matching filter tapped"
        private const val EVT_MATCHING_FILTER_COINS_TAPPED = "matching filter coins btn tapped"
        private const val EVT_MATCHING_FILTER_BG_TAPPED = "matching filter background tapped"
        private const val EVT_MATCHING_FILTER_BLUR_TAPPED = "matching filter blur btn tapped"
        private const val EVT_MATCHING_PREMIUM_TAPPED = "matching premium btn tapped"
        private const val EVT_MATCHING_FILTER_GENDER_TAPPED = "matching filter gender tapped"
        private const val EVT_MATCHING_LIKE_TAPPED = "matching like btn tapped"
        private const val EVT_MATCHING_NEXT_TAPPED = "matching next tapped"
        private const val EVT_MATCHING_REPORT_TAPPED = "matching report btn tapped"
        private const val EVT_MATCHING_REPORT_ALERT_OPENED = "matching report alert shown"
        private const val EVT_MATCHING_REPORT_ALERT_CLOSE_TAPPED = "matching report alert close btn tapped"
        private const val EVT_MATCHING_REPORT_ALERT_ITEM_TAPPED = "matching report alert item tapped"
        private const val EVT_MATCHING_REMOVE_BLUR_TAPPED = "matching remove blur btn tapped"
        private const val EVT_MATCHING_CHAT_SEND_TAPPED = "matching chat send btn tapped"
        private const val EVT_MESSAGE_LIMIT_OK_TAPPED = "message limit ok btn tapped"
        private const val EVT_MATCHING_NOT_FOUND_BACK_TAPPED = "matching not found back tapped"
        private const val EVT_MATCHING_NOT_FOUND_HISTORY_TAPPED = "matching not found history tapped"

        private const val EVT_NO_INTERNET_ALERT_OPENED = "no internet alert shown"
        private const val EVT_NO_INTERNET_ALERT_OK_TAPPED = "no internet alert ok btn tapped"
        private const val EVT_MESSAGE_LIMIT_ALERT_OPENED = "message limit alert shown"
        private const val EVT_MATCHING_BACK_TAPPED = "matching back btn tapped"
        private const val EVT_MATCHING_CHAT_TAPPED = "matching chat btn tapped"

        // Chat call price alert. shown, close and ok are also reached from onPriceDialogShown,
        // logPriceDialogClosed and logPriceAccepted, while the decline tap uses an inline name.
        private const val EVT_CHAT_CALL_PRICE_ALERT_OPENED = "chat call price alert shown"
        private const val EVT_CHAT_CALL_PRICE_ALERT_CLOSE_TAPPED = "chat call price alert close btn tapped"
        private const val EVT_CHAT_CALL_PRICE_ALERT_OK_TAPPED = "chat call price alert ok btn tapped"
        private const val EVT_CHAT_CALL_PRICE_COINS_TAPPED = "chat call price alert coins btn tapped"

        // The out of coins events are reached directly and also from trackOutOfCoinsShown,
        // trackOutOfCoinsBuyClick and trackOutOfCoinsCancelClick.
        private const val EVT_LOGGED_IN_FROM_ANOTHER_OPENED = "logged in from another"
        private const val EVT_OUT_OF_COINS_ALERT_OPENED = "out of coins alert shown"
        private const val EVT_OUT_OF_COINS_CANCEL_TAPPED = "out of coins cancel btn tapped"
        private const val EVT_OUT_OF_COINS_CONTINUE_TAPPED = "out of coins continue btn tapped"

        // The chat list item event is also reached from onConversationClicked. onHistoryOpened
        // sends chat tab shown instead of chat list shown.
        private const val EVT_CHAT_LIST_OPENED = "chat list shown"
        private const val EVT_CHAT_LIST_ITEM_TAPPED = "chat list item tapped"

        // Likes list events. The filter tap carries filter_type and is reached from trackLike, the
        // shown event from trackView, and the item tap from trackPreviewUser.
        private const val EVT_LIKES_LIST_OPENED = "likes list shown"
        private const val EVT_LIKES_LIST_ITEM_TAPPED = "likes list item tapped"
        private const val EVT_LIKES_LIST_FILTER_TAPPED = "likes list filter tapped"
        private const val EVT_LIKES_LIST_SEE_TAPPED = "likes list see btn tapped"
        private const val EVT_LIKES_LIST_BACK_TAPPED = "likes list back btn tapped"

        // Matches list events. The likes tap from onLikesClicked uses an inline name instead of
        // any of these.
        private const val EVT_MATCHES_LIST_ITEM_TAPPED = "matches list item tapped"
        private const val EVT_MATCHES_LIST_START_MATCH_TAPPED = "matches list start match tapped"
        private const val EVT_MATCHES_LIST_FRIENDS_TAPPED = "matches list friends btn tapped"

        // Queens events. tab shown and refresh carry tab_id and tab_name, girl tapped and price
        // alert shown carry queen_id, and call initiated carries only network.
        private const val EVT_QUEENS_OPENED = "queens shown"
        private const val EVT_QUEEN_BUSY_ALERT_OPENED = "queens busy alert shown"
        private const val EVT_QUEENS_PRICE_ALERT_CLOSE_TAPPED = "queens price alert close btn tapped"
        private const val EVT_QUEENS_PRICE_ALERT_OPENED = "queens price alert shown"
        private const val EVT_QUEENS_COINS_TAPPED = "queens coins btn tapped"
        private const val EVT_QUEENS_BACK_TAPPED = "queens back btn tapped"
        private const val EVT_QUEENS_BUSY_ALERT_OK_TAPPED = "queens busy alert ok btn tapped"
        private const val EVT_QUEENS_TAB_OPENED = "queens tab shown"
        private const val EVT_QUEENS_REFRESH_TAB = "queens refresh tab"
        private const val EVT_QUEENS_GIRL_TAPPED = "queens girl tapped"
        private const val EVT_QUEENS_CALL_INITIATED = "queens call initiated"

        // Chat screen events. tapChatCallAll and logCallRequested share the call tap, and
        // onNeedMessageFirstShown shares the reply alert.
        private const val EVT_CHAT_OPENED = "chat shown"
        private const val EVT_CHAT_TAB_OPENED = "chat tab shown"
        private const val EVT_CHAT_USER_AVATAR_TAPPED = "chat user avatar tapped"
        private const val EVT_CHAT_CALL_TAPPED = "chat call btn tapped"
        private const val EVT_CHAT_MORE_OPTIONS_TAPPED = "chat more optns btn tapped"
        private const val EVT_CHAT_SEND_TAPPED = "chat send btn tapped"
        private const val EVT_CHAT_CALL_REPLY_ALERT_OPENED = "chat call should reply alert shown"
        private const val EVT_CHAT_BACK_TAPPED = "chat back btn tapped"

        // Profile events. Each of these taps is also reached through an alias such as
        // logEditProfileClick, logSettingsClick, logSubscriptionClick, trackCoinsClick or
        // trackCopyIdClick.
        private const val EVT_PROFILE_OPENED = "profile shown"
        private const val EVT_PROFILE_EDIT_TAPPED = "profile edit btn tapped"
        private const val EVT_PROFILE_SETTINGS_TAPPED = "profile settings btn tapped"
        private const val EVT_PROFILE_PREMIUM_TAPPED = "profile premium btn tapped"
        private const val EVT_PROFILE_COINS_TAPPED = "profile coins btn tapped"
        private const val EVT_PROFILE_AVATAR_TAPPED = "profile avatar tapped"
        private const val EVT_PROFILE_COPY_ID_TAPPED = "profile copy id tapped"

        // Blocked list events. Only tapBlockedListUnblock sends the unblock constant, and
        // trackBlockClick reaches the block tap.
        private const val EVT_BLOCKED_LIST_OPENED = "blocked list shown"
        private const val EVT_BLOCKED_LIST_BACK_TAPPED = "blocked list back btn tapped"
        private const val EVT_BLOCKED_LIST_BLOCK_TAPPED = "blocked list block btn tapped"
        private const val EVT_BLOCKED_LIST_UNBLOCK_TAPPED = "blocked list unblock btn tapped"

        // Reactivation events. The logout tap on that screen uses the inline name reactivate
        // logout btn tapped.
        private const val EVT_REACTIVATE_OPENED = "reactivate shown"
        private const val EVT_REACTIVATE_CLOSE_TAPPED = "reactivate close btn tapped"
        private const val EVT_REACTIVATE_TAPPED = "reactivate reactivate btn tapped"

        // Chat gift events. The gift item event carries giftId and giftName.
        private const val EVT_CHAT_GIFTS_TAPPED = "chat gifts btn tapped"
        private const val EVT_CHAT_GIFTS_BALANCE_TAPPED = "chat gifts balance btn tapped"
        private const val EVT_CHAT_GIFTS_PURCHASE_TAPPED = "chat gifts purchase btn tapped"
        private const val EVT_CHAT_GIFTS_GIFT_TAPPED = "chat gifts gift item tapped"

        // Video call events. minute tracked carries type, and trackVideoCallMinuteAlert sends the
        // inline name video call minute alert, which differs from the minute alert shown constant.
        private const val EVT_VIDEO_CALL_OPENED = "video call shown"
        private const val EVT_VIDEO_CALL_GIFTS_TAPPED = "video call gifts btn tapped"
        private const val EVT_VIDEO_CALL_CHAT_TAPPED = "video call chat btn tapped"
        private const val EVT_VIDEO_CALL_CANCEL_TAPPED = "video call cancel btn tapped"
        private const val EVT_VIDEO_CALL_LEAVE_TAPPED = "video call leave btn tapped"
        private const val EVT_VIDEO_CALL_MINUTE_ALERT_OPENED = "video call minute alert shown"
        private const val EVT_VIDEO_CALL_MINUTE_BUY_TAPPED = "video call minute buy btn tapped"
        private const val EVT_VIDEO_CALL_MINUTE_CLOSE_TAPPED = "video call minute close btn tapped"
        private const val EVT_VIDEO_CALL_MINUTE_TRACKED = "video call minute tracked"
        private const val EVT_VIDEO_CALL_MINUTE_ALERT_TIMEOUT = "video call minute alert timeout"
        private const val EVT_VIDEO_CALL_ALERT_OPENED = "video call alert shown"

        // Profile preview events. shown carries type, and the call tap uses an inline name.
        private const val EVT_PROFILE_PREVIEW_OPENED = "profile preview shown"
        private const val EVT_PROFILE_PREVIEW_CLOSE_TAPPED = "profile preview close btn tapped"
        private const val EVT_PROFILE_PREVIEW_CHAT_TAPPED = "profile preview chat btn tapped"
        private const val EVT_PROFILE_PREVIEW_COPY_ID_TAPPED = "profile preview copy id tapped"
        private const val EVT_PROFILE_PREVIEW_EDIT_TAPPED = "profile preview edit btn tapped"
        private const val EVT_PROFILE_PREVIEW_LIKE_TAPPED = "profile preview like btn tapped"
        private const val EVT_PROFILE_PREVIEW_REPORT_TAPPED = "profile preview report btn tapped"
        private const val EVT_PROFILE_PREVIEW_UNBLOCK_TAPPED = "profile preview unblock btn tapped"
        private const val EVT_PROFILE_PREVIEW_MORE_TAPPED = "profile preview more btn tapped"
        private const val EVT_PROFILE_PREVIEW_UNMATCH_TAPPED = "profile preview unmatch btn tapped"

        // trackCallAnswered and trackCallDeclined also reach accept and decline. The gift item
        // event carries giftId and giftName.
        private const val EVT_VIDEO_CALL_DECLINE_TAPPED = "video call decline btn tapped"
        private const val EVT_VIDEO_CALL_ACCEPT_TAPPED = "video call accept btn tapped"
        private const val EVT_VIDEO_CALL_ALERT_ACCEPT_TAPPED = "video call alert accept btn tapped"
        private const val EVT_VIDEO_CALL_ALERT_DECLINE_TAPPED = "video call alert decline btn tapped"
        private const val EVT_VIDEO_CALL_GIFTS_BALANCE_TAPPED = "video call gifts balance btn tapped"
        private const val EVT_VIDEO_CALL_GIFTS_PURCHASE_TAPPED = "video call gifts purchase btn tapped"
        private const val EVT_VIDEO_CALL_GIFTS_GIFT_TAPPED = "video call gifts gift item tapped"

        // The beauty effect event carries state, which is "on" or "off".
        private const val EVT_SETTINGS_OPENED = "settings shown"
        private const val EVT_SETTINGS_BEAUTY_EFFECT_TAPPED = "settings beauty effect value"

        // Carries the caller's gender filter under gender.
        private const val EVT_MATCHING_TAPPED = "matching tapped"

        // Carries the tab passed by the caller under btn_type.
        private const val EVT_MAIN_TAB_BAR_TAPPED = "main tab bar btn tapped"

        // Open chat alert events, reached from trackChatCoinsShown, trackChatCoinsBuyClick and
        // trackChatCoinsCancelClick.
        private const val EVT_OPEN_CHAT_ALERT_OPENED = "open chat alert shown"
        private const val EVT_OPEN_CHAT_CANCEL_TAPPED = "open chat cancel btn tapped"
        private const val EVT_OPEN_CHAT_CONTINUE_TAPPED = "open chat continue btn tapped"

        // Carries referrer from the ChatCategory's value, and the key is dropped when the category
        // is null.
        private const val EVT_MSG_SENT_TO_MODERATION = "msg sent to moderation"
        // Carries push_type on a copy of the synced user properties.
        private const val EVT_PUSH_OPENED = "push opened"

        // Carries referrer exactly as the caller passes it.
        private const val EVT_REAR_CAMERA_TAPPED = "rear camera btn tapped"
    }
}
