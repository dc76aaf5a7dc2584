/*
 * Registers the app's data layer in a Koin container: one Room database and its DAOs, preference
 * stores, network clients, repositories, and the interactors and use cases built on them. A
 * definition declared with single yields one shared instance per container, built on first request
 * unless marked createdAtStart. A factory definition builds a fresh object on every resolution.
 * Each get() resolves a dependency by the parameter type it fills, so a constructor call here
 * succeeds only if every such type has a definition in the running container. Several interfaces
 * are bound to the same underlying singleton, so their callers share state.
 */
package app.di

import android.content.SharedPreferences
import androidx.room.Room
import app.ads.AdRepository
import app.auth.interactors.LoginInteractor
import app.auth.interactors.LogoutInteractor
import app.auth.interactors.ProfileCheckInteractor
import app.auth.interactors.ProfileFetchInteractor
import app.auth.interactors.SignUpInteractor
import com.video.chat.billing.interactors.ChatMatchingInteractor
import com.video.chat.billing.interactors.SpentOnOpenChatInteractor
import com.video.chat.billing.interactors.UserIdInteractor
import app.call.CallRepository
import app.call.StartCallUseCase
import app.call.interactors.RateConversationInteractor
import app.network.monitor.SocketClient
import app.data.matching.AdultDetectRepository
import app.data.repository.impl.ProfilePhotoRepository
import app.data.repository.local.LocalProfileStore
import app.rateus.settings.StaticSettings
import app.global.repository.GlobalEventSource
import app.global.interactors.SendAppLaunchInteractor
import app.global.interactors.SendDeviceInfoInteractor
import app.ui.views.logDebug
import d.a.a.z.conversation.interactors.ConversationDeleteInteractor
import d.a.a.z.message.GiftsRepository
import d.a.a.z.message.interactors.ConversationMessageSyncInteractor
import d.a.a.z.message.interactors.SendChannelGiftInteractor
import d.a.a.z.message.interactors.SendInstantMessageInteractor
import d.a.a.z.message.interactors.SendMessageGiftInteractor
import app.network.NetworkWatcher
import app.network.ServerErrorSource
import app.network2.RetrofitRunner
import app.data.prefs.AppDataStore
import app.data.prefs.Clearable
import app.data.prefs.HealthAnalytics
import app.data.prefs.LaunchTracker
import app.preferences.PreferenceStore
import profile.data.ProfileGateway
import profile.data.StringListCache
import app.profile.usecase.ChangePhotoUseCase
import app.profile.usecase.ChangeProfileUseCase
import app.profile.usecase.CheckEmailStatusInteractor
import app.profile.usecase.FetchProfileByTokenInteractor
import app.profile.usecase.GetMyProfileInteractor
import app.profile.usecase.GetProfileInteractor
import app.profile.usecase.UpdateEmailInteractor
import app.profile.usecase.UpdateInstagramInteractor
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfileInteractor
import app.profile.usecase.UpdateProfilePhotoInteractor
import app.profile.usecase.UploadProfilePhotoInteractor
import app.promo.PromoPrefs
import app.promo.PromoRepository
import app.queens2.QueensRepository
import app.settings.MatchController
import app.users.UsersGateway
import com.video.chat.users.interactors.BlockUserInteractor
import com.video.chat.users.interactors.GetBlockedUsersInteractor
import com.video.chat.users.interactors.GetLikedByCountInteractor
import com.video.chat.users.interactors.GetLikedByUsersInteractor
import com.video.chat.users.interactors.LikeUserInteractor
import com.video.chat.users.interactors.RemoveUserDataInteractor
import com.video.chat.users.interactors.ReportUserInteractor
import com.video.chat.users.interactors.UnblockUserInteractor
import app.users.repository.UserLocalRepository
import app.users.repository.UserRemoteRepository
import com.video.chat.storage.DataBase
import org.koin.dsl.module

val dataModule = module {
    // Room.databaseBuilder takes the Context resolved by get(). With
    // fallbackToDestructiveMigration, a schema version change that has no matching migration drops
    // and recreates the tables, so everything stored in the database is lost instead of the app
    // failing to open it.
    single {
        Room.databaseBuilder(get(), DataBase::class.java, "mockingbird.db")
            .fallbackToDestructiveMigration()
            .build()
    }
    // The DAOs are factories, yet each one is fetched from the single DataBase instance, so they
    // all read and write the same database file.
    factory { get<DataBase>().getCacheDao() }
    factory { get<DataBase>().getPrimaryDao() }
    factory { get<DataBase>().getSecondaryDao() }

    // Here and below, definition objects are invoked with this, the resolving Koin scope, and it,
    // the parameters passed to the get call; what each one builds is decided inside that object.
    single<NetworkWatcher> { EmptyStoreDefinition(this, it) }
    single<SharedPreferences> { DefaultPreferencesFactory(this, it) }

    // Profile, token and flags live in the private "profile" preferences file.
    single<LocalProfileStore> { ProfileStoreFactory(this, it) }

    // The profile-layer interface resolves to the same singleton store.
    factory<profile.data.LocalProfileStore> {
        // Typing the local as the app-side LocalProfileStore makes this block compile only while
        // that type is a subtype of the profile-layer interface.
        val localStore: LocalProfileStore = get()

        localStore
    }

    single<RetrofitRunner> {
        StatsProviderDefinition(this, it)
    }

    // createdAtStart makes Koin build the socket client when the container starts rather than on
    // first injection, so a failure in its construction shows up at startup.
    single<SocketClient>(createdAtStart = true) {
        ProvideSocketClient(this, it)
    }

    single<ProfileGateway> {
        ReportUseCaseDefinition(this, it)
    }

    // UserRemoteRepository and UserLocalRepository are factories, so each consumer gets its own
    // instance, while UsersGateway below is shared.
    factory<UserRemoteRepository> { ConfigStoreDefinition(this, it) }
    factory<UserLocalRepository> { ConfigProviderDefinition(this, it) }
    single<UsersGateway> { SettingsStoreDefinition(this, it) }

    // Both constructor arguments are resolved by type. AppDataStore has to stay a single:
    // Clearable and PreferenceStore below return it, and a factory here would give each of them a
    // separate store.
    single<AppDataStore> { AppDataStore(get(), get()) }
    single<LaunchTracker> { CacheWrapperFactory(this, it) }
    // Resolving Clearable hands back the AppDataStore singleton itself, so clearing through it
    // resets the same store every other caller sees.
    factory<Clearable> { get<AppDataStore>() }
    // As with Clearable, a PreferenceStore is the AppDataStore singleton, so writes through either
    // type are visible to the other.
    factory<PreferenceStore> { get<AppDataStore>() }

    single<PromoPrefs> { NetworkStoreFactory(this, it) }
    single<PromoRepository> {
        // CoreServiceFactory is reached through its INSTANCE and then called like the other
        // definition objects.
        CoreServiceFactory.INSTANCE(this, it)
    }

    single<CallRepository> { SettingsFactory(this, it) }
    single<QueensRepository> {
        ImageCacheFactory(this, it)
    }
    single<GiftsRepository> { ChatEventFactory(this, it) }

    single<AdRepository> {
        ClockFactory(this, it)
    }
    // The Instagram repository is the only StringListCache, so get<StringListCache>() resolves to it.
    single<StringListCache> { SimpleObjectDefinition(this, it) }

    // These five interactors are singles, so one instance is shared by all consumers, unlike the
    // factory-built interactors that follow.
    single<SignUpInteractor> {
        SignUpInteractor(get())
    }

    single<LoginInteractor> {
        LoginInteractor(get())
    }

    single<ProfileFetchInteractor> {
        ProfileFetchInteractor(get())
    }

    single<UpdateProfileInteractor> {
        UpdateProfileInteractor(get())
    }

    single<UpdateProfileAvatarInteractor> {
        UpdateProfileAvatarInteractor(get())
    }


    // From here on, interactors are factories: every injection site receives a new object, so no
    // state held inside an interactor itself is shared between consumers.
    factory<LogoutInteractor> {
        LogoutInteractor(
            get(),
            get(),
            get()
        )
    }

    factory<ProfileCheckInteractor> {
        ProfileCheckInteractor(
            get()
        )
    }

    factory<SendInstantMessageInteractor> {
        SendInstantMessageInteractor(get())
    }

    factory<BlockUserInteractor> {
        BlockUserInteractor(get())
    }

    factory<UnblockUserInteractor> {
        UnblockUserInteractor(get())
    }

    factory<GetBlockedUsersInteractor> {
        GetBlockedUsersInteractor(get())
    }

    factory<ReportUserInteractor> {
        ReportUserInteractor(get())
    }

    factory<ChangeProfileUseCase> {
        ChangeProfileUseCase(get())
    }

    factory<ConversationDeleteInteractor> {
        ConversationDeleteInteractor(get())
    }

    factory<ConversationMessageSyncInteractor> {
        // Each get() here resolves by the declared type of the parameter it fills, so the order of
        // the get() calls carries no meaning of its own.
        ConversationMessageSyncInteractor(get(), get())
    }

    factory<LikeUserInteractor> {
        LikeUserInteractor(get(), get())
    }

    factory<GetLikedByUsersInteractor> {
        GetLikedByUsersInteractor(get())
    }

    factory<GetLikedByCountInteractor> {
        GetLikedByCountInteractor(get(), get())
    }

    factory<GetProfileInteractor> { GetProfileInteractor(get()) }
    factory<FetchProfileByTokenInteractor> {
        FetchProfileByTokenInteractor(get())
    }

    factory<UpdateInstagramInteractor> { UpdateInstagramInteractor(get()) }
    factory<GetMyProfileInteractor> { GetMyProfileInteractor(get()) }
    factory<ChangePhotoUseCase> { ChangePhotoUseCase(get()) }
    factory<UploadProfilePhotoInteractor> { UploadProfilePhotoInteractor(get()) }
    factory<UpdateProfilePhotoInteractor> { UpdateProfilePhotoInteractor(get()) }
    factory<SpentOnOpenChatInteractor> { SpentOnOpenChatInteractor(get()) }
    factory<UserIdInteractor> { UserIdInteractor(get()) }
    factory<ChatMatchingInteractor> { ChatMatchingInteractor(get()) }

    factory<SendDeviceInfoInteractor> {
        SendDeviceInfoInteractor(get())
    }

    factory<StartCallUseCase> {
        StartCallUseCase(get())
    }

    factory<CheckEmailStatusInteractor> {
        CheckEmailStatusInteractor(get())
    }

    factory<UpdateEmailInteractor> {
        UpdateEmailInteractor(get(), get())
    }

    factory<SendMessageGiftInteractor> {
        SendMessageGiftInteractor(get(), get())
    }

    factory<SendChannelGiftInteractor> {
        SendChannelGiftInteractor(get(), get())
    }

    factory<RemoveUserDataInteractor> {
        // Koin resolves all three dependencies when this factory runs; if any of them has no
        // definition, the injection that asked for RemoveUserDataInteractor fails.
        RemoveUserDataInteractor(get(), get(), get())
    }

    factory<RateConversationInteractor> {
        RateConversationInteractor(get(), get())
    }

    factory<SendAppLaunchInteractor> { SendAppLaunchInteractor(get()) }

    // StaticSettings is a single, so both of its dependencies are resolved once, when it is first
    // requested, and kept for its lifetime.
    single<StaticSettings> { StaticSettings(get(), get()) }

    single<ProfilePhotoRepository> { ContentControllerFactory(this, it) }

    single<ServerErrorSource> { SettingsFactory2(this, it) }

    // The implementation is constructed directly with no resolved dependencies; as a factory, each
    // request gets a new AdultDetectRepositoryImpl.
    factory<AdultDetectRepository> { app.data.matching.AdultDetectRepositoryImpl() }

    single<MatchController> {
        // Like CoreServiceFactory, LocalDataSourceFactory is used through its INSTANCE, and its
        // result is cached as the single MatchController.
        LocalDataSourceFactory.INSTANCE(this, it)
    }

    single<HealthAnalytics> { RemoteConfigFactory(this, it) }


    single<GlobalEventSource> {
        CallStateFactory(this, it)
    }

    // Runs while the module lambda is evaluated, after every definition above has been registered;
    // it marks the end of declaration, not the creation of any instance.
    logDebug("Koin DataModule", "complete")
}
