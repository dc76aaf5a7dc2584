/*
 * Saves MatchingSettings sessions, looks one up by opponent profile (null when none matches), and
 * clears them.
 */
package app.settings

import app.profile.model.Profile
import app.settings2.MatchingSettings

interface MatchSessionStore {
    fun findSession(opponent: Profile): MatchingSettings?
    fun saveSession(session: MatchingSettings)
    fun clear()
}
