/*
 * Keeps the signed-in profile and auth data in SharedPreferences as Gson JSON and mirrors each in
 * a MutableStateFlow, which every getter reads. Both flows are seeded from the stored JSON at
 * construction. They fall back to blank defaults when nothing is stored or parsing throws. Saving
 * sets the flow first and then writes the preference; clear() resets both flows and the
 * preferences.
 */
package app.data.repository.local

import android.content.SharedPreferences
import com.google.gson.Gson
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import app.ui.views.logDebug
import app.ui.views.logError
import app.profile.model.Profile
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Date

class LocalProfileStore(private val prefs: SharedPreferences, private val gson: Gson) : profile.data.LocalProfileStore {

    private val tag = "LocalProfileStore"

    val profileState: MutableStateFlow<Profile> =
        MutableStateFlow(try {
            prefs.getString("profile", null)?.let { json ->
                gson.fromJson(json, Profile::class.java).also {
                    logDebug(it, tag, "getProfile from json: $it")
                }
            }
        } catch (e: Exception) {
            // Unreadable profile JSON falls through to the blank default with an empty id, the
            // same as a missing key.
            null
        } ?: Profile("", "", null, null, null, emptyList(), null, true, null, Date(0L), null, 0, null,
            false, 0, null, null, null, null, null, null, null, null, null, null))
    val authState: MutableStateFlow<AuthData> =
        MutableStateFlow(try {
            val json = prefs.getString("auth", null)
            if (json == null) {
                AuthData(null, null, false, LoginMethod.PHONE_SMS)
            } else {
                // fromJson may yield null, which falls back to the same default auth.
                gson.fromJson(json, AuthData::class.java) ?: AuthData(null, null, false, LoginMethod.PHONE_SMS)
            }
        } catch (e: Exception) {
            AuthData(null, null, false, LoginMethod.PHONE_SMS)
        })

    override fun getCachedProfile(): Profile {
        return profileState.value
    }

    override fun saveProfile(profile: Profile) {
        logDebug(this, tag, "saveProfile: $profile")
        try {
            // A profile with a null or blank id is rejected and logged, leaving both the flow and
            // the preference unchanged.
            val isValid = try {
                !profile.id.isNullOrBlank()
            } catch (e: Exception) {
                false
            }

            if (isValid) {
                // The flow is set before the asynchronous apply(), so readers see the new profile
                // at once.
                profileState.value = profile

                val editor = prefs.edit()
                editor.putString("profile", gson.toJson(profile))
                editor.apply()
                logDebug(this, tag, "saveProfile (getProfile): ${getCachedProfile()}")
            } else {
                logError(this, tag, "saveProfile invalid profile: $profile")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets both flows to the construction defaults and removes every key in these preferences,
     * not only profile and auth.
     */
    fun clear() {
        profileState.value = Profile("", "", null, null, null, emptyList(), null, true, null, Date(0L), null, 0, null,
            false, 0, null, null, null, null, null, null, null, null, null, null)
        authState.value = AuthData(null, null, false, LoginMethod.PHONE_SMS)
        prefs
            .edit()
            .clear()
            .apply()
    }

    /**
     * These accessors are aliases that return the current flow value without reading preferences.
     */
    fun getAuth(): AuthData = authState.value

    fun getAuthData(): AuthData = authState.value

    val auth: AuthData @JvmName("auth") get() = authState.value

    val session: AuthData get() = authState.value

    val cachedProfile: Profile @JvmName("cachedProfile") get() = profileState.value

    val profile: Profile @JvmName("profile") get() = profileState.value

    fun getProfile(): Profile = profileState.value

    fun get(): Profile = profileState.value

    fun getCurrentUser(): Profile = profileState.value

    fun requireWithNoCheck(): Profile = profileState.value

    fun saveAuthData(auth: AuthData) {
        // Unlike saveProfile, this does no validation, so any AuthData is stored.
        authState.value = auth
        prefs.edit().putString("auth", gson.toJson(auth)).apply()
    }
}
