/*
 * Holds the remote app configuration that Gson maps from JSON, with a Kotlin default for every
 * field. Fields with a leading underscore are nullable. The members below turn null into a fixed
 * value, and authTypes also falls back when its list is empty. Several properties read JSON keys
 * that differ from their names, such as matchSecondsToModerateAndroid for matchSecondsToModerate.
 */
package app.settings2

import d.a.a.o.model.LoginMethod
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Keys missing from
 * the JSON therefore keep these defaults: for example, matchSecondsToModerate stays a one-entry
 * list holding 1, and matchingSearchTimeout stays 30.
 */
data class AppConfig(
        @SerializedName("helloMessageFromSupport")
        val helloMessageFromSupport: String = "",
        @SerializedName("offensiveWords")
        val offensiveWords: List<String> = listOf(),
        @SerializedName("matchSecondsToModerateAndroid")
        val matchSecondsToModerate: List<Int> = listOf(1),
        @SerializedName("videoJoinTimeout")
        val videoJoinTimeout: Int = 10,
        @SerializedName("userJoinTimeout")
        val userJoinTimeout: Int = 10,
        @SerializedName("matchingSearchTimeout")
        val matchingSearchTimeout: Int = 30,
        @SerializedName("androidMatchingStartDelay")
        val androidMatchingStartDelay: Int = 1,
        @SerializedName("modelProblemAndroid")
        val modelProblem: Boolean = false,
        @SerializedName("nextMatchDelay")
        val nextMatchDelay: Int = 5,
        @SerializedName("manualAudioHandling")
        val manualAudioHandling: Boolean = false,
        @SerializedName("goddessMatchingMode")
        val _goddessMatchingMode: GoddessMatchingMode? = GoddessMatchingMode.NEXT,
        @SerializedName("androidIsAdmobEnabled")
        val admobEnabled: Boolean = true,
        @SerializedName("androidInterstitialFrequency")
        val androidInterstitialFrequency: Int = 2,
        @SerializedName("matchDurationLimitInSeconds")
        val matchDurationLimitInSeconds: Int = 0,
        @SerializedName("matchingPopup")
        val _matchingPopup: MatchingPopupType? = MatchingPopupType.NONE,
        @SerializedName("androidAuthTypes")
        val _androidAuthTypes: List<LoginMethod>? = emptyList(),
        @SerializedName("rateGoddessPopup")
        val _rateGoddessPopup: Boolean? = false,
        @SerializedName("cloackingSubscription")
        val _cloackingSubscription: Boolean? = false,
        @SerializedName("chatStopWordsAutoReply")
        val _chatStopWordsAutoReply: Boolean? = true,
        @SerializedName("chatStopWords")
        val _chatStopWords: List<String>? = null,
        @SerializedName("chatStopWordsAutoReplyOptions")
        val _chatStopWordsAutoReplyOptions: List<String>? = null,
        @SerializedName("isGoddessFriend")
        val isGoddessFriend: Boolean = false
) : Serializable {
        // Uses the server list when it has at least one entry. A null or empty list yields FB,
        // SNAP and GOOGLE, in that order.
        val authTypes: List<LoginMethod>
                get() = if (!_androidAuthTypes.isNullOrEmpty()) {
                        _androidAuthTypes
                } else {
                        listOf(LoginMethod.FB, LoginMethod.SNAP, LoginMethod.GOOGLE)
                }

        // A null value reads as true, the same as the constructor default.
        fun isChatStopWordsAutoReply(): Boolean {
                return _chatStopWordsAutoReply ?: true
        }

        // A null value reads as false.
        fun isCloakingSubscription(): Boolean {
                return _cloackingSubscription ?: false
        }

        // A null value reads as false, the same as the constructor default.
        fun isRateGoddessPopup(): Boolean {
                return _rateGoddessPopup ?: false
        }

        // The stop-word list and the reply-option list below default to null, so these getters
        // return an empty list and never null.
        fun getChatStopWordsOrDefault(): List<String> {
                return _chatStopWords ?: emptyList()
        }

        fun getChatStopWordsAutoReplyOptionsOrDefault(): List<String> {
                return _chatStopWordsAutoReplyOptions ?: emptyList()
        }
}
