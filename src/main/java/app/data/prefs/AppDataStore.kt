/*
 * Keeps app-wide settings and counters in the preference store named "app_data", each exposed as a
 * delegated property backed by a typed preference under the quoted key. Booleans fall back to the
 * default given in their constructor, so translation, conversation rating, support notifications
 * and the three call-initial flags start enabled. As a Clearable, the store resets part of this
 * state in clear.
 */
package app.data.prefs

import android.content.Context
import app.preferences.PreferenceStore
import app.preferences.PreferenceStore.PreferenceProperty.*
import com.google.gson.Gson
import java.util.Date

class AppDataStore(context: Context, private val gson: Gson) : PreferenceStore(context), Clearable {

    override fun getPreferencesName(): String = "app_data"

    private val appDataHashProperty = StringProperty("hashData")
    /**
     * The only property built with the Gson instance as well as its key.
     */
    private val firstLaunchDateProperty = DateProperty("firstLaunchDay", gson)
    private val lastLaunchDayProperty = StringProperty("lastLaunchDay")
    private val sessionCounterProperty = IntProperty("sessionCounter")
    private val daySessionCounterProperty = IntProperty("daySessionCounter")
    private val keyboardHeightProperty = IntProperty("keyboardHeight")
    private val translateEnabledProperty = BooleanProperty("translationEnabled", true)
    private val rateConversationEnabledProperty = BooleanProperty("rateConversationEnabled", true)
    private val wasSuccessRegistrationProperty = BooleanProperty("succeessRegistration", false)
    private val supportMessageNotificationProperty = BooleanProperty("supportMessages", true)
    private val chatCallInitialProperty = BooleanProperty("chatCallInitial", true)
    private val queenCallInitialProperty = BooleanProperty("queenCallInitial", true)
    private val matchingCallInitialProperty = BooleanProperty("matchingCallInitial", true)

    //Registration Tracking
    private val registrationSentProperty = BooleanProperty("registrationSent", false)

    var appDataHash: String by appDataHashProperty
    var firstLaunchDate: Date by firstLaunchDateProperty
    var lastLaunchDay: String by lastLaunchDayProperty
    var sessionCounter: Int by sessionCounterProperty
    var daySessionCounter: Int by daySessionCounterProperty
    var keyboardHeight: Int by keyboardHeightProperty
    var translateEnabled: Boolean by translateEnabledProperty
    var rateConversationEnabled: Boolean by rateConversationEnabledProperty
    var wasSuccessRegistration: Boolean by wasSuccessRegistrationProperty
    var supportMessageNotification: Boolean by supportMessageNotificationProperty
    var chatCallInitial: Boolean by chatCallInitialProperty
    var queenCallInitial: Boolean by queenCallInitialProperty
    var matchingCallInitial: Boolean by matchingCallInitialProperty
    /**
     * Delegates to an inline BooleanProperty, so no private field holds it.
     */
    var wasEnableNotificationsAlert: Boolean by BooleanProperty("wasEnableNotificationsAlert", false)

    //Registration Tracking
    var registrationSent: Boolean by registrationSentProperty

    /**
     * Java-style getters returning the same values as the properties.
     */
    fun isTranslateEnabled() = translateEnabled
    fun isRateConversationEnabled() = rateConversationEnabled
    fun isSupportMessageNotification() = supportMessageNotification

    /**
     * Resets six values only: the hash and last launch day to empty, both session counters to 1
     * rather than 0, and translation and support notifications to enabled. First launch date,
     * keyboard height, the registration flags and the call flags keep their stored values.
     */
    override fun clear() {
        appDataHash = ""
        lastLaunchDay = ""
        sessionCounter = 1
        daySessionCounter = 1
        translateEnabled = true
        supportMessageNotification = true
    }
}
