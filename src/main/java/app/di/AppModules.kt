package app.di

import app.analytics.AnalyticsTracker
import app.auth.login.SocialLoginManager
import app.chat.messages.MessagesViewModel
import app.global.repository.GlobalDataRepository
import app.lifecycle.ActivityCounter
import app.login.flow.LoginViewModel
import app.lifecycle.ActivityHolder
import app.match.state.StateContainer
import app.matching.FinishActivityAction
import app.matching.MatchingFragment
import app.onboarding.OnboardingRepository
import com.github.terrakok.cicerone.Cicerone
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import q2.navigation.FlowRouter

/**
 * View models, app-wide services and navigation. One Cicerone serves the app: its Router and
 * NavigatorHolder are singles (the "global" scope and the activities read them), and each flow scope
 * gets a FlowRouter over that Router with a Cicerone and NavigatorHolder of its own. Built anew at
 * each start of Koin (ChatApp.onCreate), as in a new process: no router keeps commands of an
 * earlier start (a call screen's exit queued while it was paused would close the next one).
 */
val appModules get() = module {
    val cicerone = Cicerone.create()
    AppModuleDefinition(cicerone)(this)
    scope(named("global")) { scoped(definition = ScopeHolderDefinition(FlowRouter(cicerone.router))) }
    listOf("main", "callInfo", "conversation", "liked_you", "queens", "start", "shared", "picture", "edit_profile", "settings")
        .forEach { scope(named(it), RegisterRouterModules(cicerone)) }

    single<AnalyticsTracker> { NetworkMonitorFactory(this, it) }
    single<ActivityCounter> { ContextRepositoryFactory(this, it) }
    single<ActivityHolder> { AppInitializerDefinition(this, it) }
    single<OnboardingRepository> { PreferencesStoreFactory(this, it) }
    single<GlobalDataRepository> { UserSessionFactory(this, it) }
    single { LoginManagerDefinition(this, it) }
    factory<SocialLoginManager> { LoginManagerCastDefinition(this, it) }
    // ProfileGatewayImpl clears the social sign-ins through this on logout
    factory<app.data.profile.Clearable> { LoginManagerFactory(this, it) }
    single<StateContainer>(definition = BareDefinitionFactory.INSTANCE)
    single { AgoraEngineDefinition(this, it) }
    single { RandomProviderDefinition(this, it) }
    single { LocalRepositoryFactory(this, it) }
    single { ProvideNetworkMonitor(this, it) }
    factory { AnalyticsFactory(this, it) }
    factory { SessionStoreFactory(this, it) }
    factory { TransactionFactory(this, it) }
    factory { (fragment: MatchingFragment) -> FinishActivityAction(fragment) }

    viewModel { ParserFactory(this, it) }
    viewModel { SocketDefinition(this, it) }
    viewModel { CallStateDefinition(this, it) }
    viewModel { ProvideAudioManager(this, it) }
    viewModel { SessionDefinition(this, it) }
    viewModel { DataDependencyFactory(this, it) }
    viewModel { TaskRunnerFactory(this, it) }
    viewModel { ItemPairFactory(this, it) }
    viewModel { ResourceProviderDefinition(this, it) }
    viewModel { AnalyticsTrackerDefinition2(this, it) }
    viewModel { ProvideTimerStore(this, it) }
    viewModel { ServiceAdapterDefinition(this, it) }
    viewModel { MessageListFactory(this, it) }
    viewModel { TypingIndicatorFactory(this, it) }
    viewModel { UploadQueueFactory(this, it) }
    viewModel { MediaFactory(this, it) }
    viewModel { MetricsDefinition(this, it) }
    viewModel { UserModelDefinition(this, it) }
    viewModel { ConfigDefinition(this, it) }
    viewModel { ProvideCacheStore(this, it) }
    viewModel { AdapterDependencyFactory(this, it) }
    viewModel { ThemeDefinition2(this, it) }
    viewModel { FeatureStateDefinition(this, it) }
    viewModel { ProvideSettingsStore(this, it) }
    viewModel { MediaModelDefinition(this, it) }
    viewModel { ReportDefinition(this, it) as MessagesViewModel }
    viewModel { ProvideMediaStore(this, it) }
    viewModel { ProvideSessionStore(this, it) }
    viewModel { AccountFactory(this, it) }
    viewModel { ClockDefinition(this, it) }
    viewModel { ChatClientFactory(this, it) }
    viewModel { PresenceFactory(this, it) }
    viewModel { ProvideAccountStore(this, it) }
    viewModel { ProfileDefinition(this, it) }
    viewModel { StringHolderDefinition(this, it) }
    viewModel { ProfileStateFactory(this, it) }
    viewModel { FeedItemFactory(this, it) }
    viewModel { ProvideSocketFactory(this, it) }
    viewModel { TokenRequestFactory(this, it) }
    viewModel { ViewModelFactory(this, it) }
    viewModel { ThemeDefinition(this, it) as LoginViewModel }
    viewModel { ProvideLogStore(this, it) }
    viewModel { ServiceHFactory(this, it) }
    single(createdAtStart = true) { ConfigFactory(this, it) } // NotificationHelper listens from the start
}
