/*
 * Stores the one-time promo state in the "promo_data" preferences: a paid flag that defaults to
 * false, and the timer start date, which is handled with the injected Gson.
 */
package app.promo

import android.content.Context
import app.preferences.PreferenceStore
import com.google.gson.Gson
import java.util.Date

class PromoPrefs(
    context: Context,
    private val gson: Gson
) : PreferenceStore(context) {

    override fun getPreferencesName(): String = "promo_data"

    var oneTimePromoPaid by PreferenceProperty.BooleanProperty("oneTimePromoPaid", false)

    var oneTimePromoTimeStart: Date by PreferenceProperty.DateProperty("oneTimePromoTimeStart", gson)
}
