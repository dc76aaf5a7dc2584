/*
 * Koin definition function that hands out the app's default SharedPreferences through
 * PreferenceManager, using a Context resolved from the scope; resolution fails if no Context is
 * registered.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DefaultPreferencesFactory :
    Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        PreferenceManager.getDefaultSharedPreferences(scope.get<Context>())
}
