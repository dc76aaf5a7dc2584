/*
 * Keeps the rating-completed and paid-200-coins flags in the static_prefs preference file, both
 * defaulting to false; paid200CoinsState starts from paid200Coins as read at construction.
 */
package app.rateus.settings

import android.content.Context
import app.preferences.PreferenceStore
import com.google.gson.Gson
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class StaticSettings(context: Context, gson: Gson) : PreferenceStore(context) {

    override fun getPreferencesName(): String = "static_prefs"

    var rateUsCompleted by PreferenceProperty.BooleanProperty("rateUsCompleted", false)
    var paid200Coins by PreferenceProperty.BooleanProperty("paid200Coins", false)
    val paid200CoinsState = ConflatedBroadcastChannel(paid200Coins)
}
