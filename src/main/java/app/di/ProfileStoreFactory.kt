/*
 * Koin definition function building a LocalProfileStore over the app-private SharedPreferences
 * file named "profile", plus a second constructor dependency resolved from the scope by type.
 */
package app.di

import android.content.Context
import app.data.repository.local.LocalProfileStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileStoreFactory : Function2<Scope, DefinitionParameters, LocalProfileStore> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        LocalProfileStore(scope.androidContext().getSharedPreferences("profile", Context.MODE_PRIVATE), scope.get())
}
