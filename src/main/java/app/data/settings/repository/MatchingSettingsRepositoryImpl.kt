/*
 * Caches the matching settings in memory and stores them as JSON in SharedPreferences. findSession
 * loads them once, and saveSession and clear keep the cache and the storage in step.
 */
package app.data.settings.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import app.matching.model.Gender as MatchingGender
import app.profile.model.Profile
import app.settings.MatchSessionStore
import app.settings2.MatchingSettings
import app.social.model.Gender

class MatchingSettingsRepositoryImpl(
    private val prefs: SharedPreferences,
    private val gson: Gson
): MatchSessionStore {
    private var _matchingSettings: MatchingSettings? = null

    /**
     * After the first call, the cached value is returned whatever profile is passed in.
     */
    override fun findSession(profile: Profile): MatchingSettings {
        if (_matchingSettings != null) {
            return _matchingSettings!!
        }

        val string = prefs.getString("matching_settings", null)
        // With nothing stored, male profiles default to matching Girls and everyone else to All.
        val settings = string?.let { gson.fromJson(it, MatchingSettings::class.java) }
            ?: MatchingSettings(
                matchingGender = if (profile.gender == Gender.MALE) {
                    MatchingGender.Girls
                } else {
                    MatchingGender.All
                }
            )
        _matchingSettings = settings
        return settings
    }

    override fun saveSession(settings: MatchingSettings) {
        this._matchingSettings = settings

        prefs.edit {
            val json = gson.toJson(settings)
            putString("matching_settings", json)
        }
    }

    override fun clear() {
        prefs.edit {
            remove("matching_settings")
        }
        // Dropping the cache makes the next findSession reload from prefs or fall back to the
        // gender default.
        _matchingSettings = null
    }
}
