/*
 * Declares the Koin settings definitions, each delegating construction to one of the factory
 * objects in this package.
 */
package app.rateus.settings

import app.data.settings.repository.AppConfigRepository
import app.settings.AppConfigGateway
import app.settings.AppConfigRefresher
import app.settings.MatchSessionStore
import app.settings.NotificationSettingsRepository
import app.settings.interactor.GetNotificationSettingsInteractor
import app.settings.interactor.SaveNotificationSettingsInteractor
import app.ui.views.logDebug
import org.koin.dsl.module

object SettingsModule {
    val settingsModule = module {
        // single entries are built once and shared, so both settings repositories and
        // AppConfigRepository keep one instance each.
        single<MatchSessionStore> { PrefsStoreFactory(this, it) }
        single<NotificationSettingsRepository> { PrefsStoreFactoryB(this, it) }
        factory { RateUsRepositoryFactory(this, it) }
        single<AppConfigRepository> { PrefsSettingsFactory(this, it) }
        // factory entries are rebuilt on every lookup, so each AppConfigGateway or interactor
        // request gets a new object.
        factory<AppConfigRefresher> { ServerUrlStoreFactory(this, it) }
        factory<SaveNotificationSettingsInteractor> { RateUsGatewayFactory(this, it) }
        factory<GetNotificationSettingsInteractor> { RateUsLaterFactory(this, it) }
        factory<AppConfigGateway> { RateUsFacadeFactory(this, it) }
        // Logs when the module block runs at module creation, not when any definition resolves.
        logDebug(this, "Koin SettingModule", "complete")
    }
}
