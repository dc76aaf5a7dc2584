/*
 * Builds a SupportMessageRepositoryImpl from the server_url string resource of the Android context
 * Koin was started with, plus the AppConfigRepository from the scope; the string is read again
 * each time the factory runs.
 */
package app.rateus.settings

import app.data.settings.repository.AppConfigRepository
import app.data.settings.repository.SupportMessageRepositoryImpl
import com.videochat.olivelite.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServerUrlStoreFactory {

    operator fun invoke(scope: Scope, params: DefinitionParameters) =
        SupportMessageRepositoryImpl(
            serverUrl = scope.androidContext().getString(R.string.server_url),
            appConfigRepository = scope.get<AppConfigRepository>(),
        )
}
