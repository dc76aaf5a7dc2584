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
import app.call.CallInteractor
import app.call.CallRepository
import app.call.StartCallUseCase
import app.call.interactors.RateConversationInteractor
import app.cloud.CloudRepositoryImpl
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
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.video.chat.storage.DataBase
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.serialization.json.JsonConfiguration
import okhttp3.MediaType
import org.koin.dsl.module
import retrofit2.converter.scalars.ScalarsConverterFactory

val module = module {
    single {
        // One database instance for the whole app. fallbackToDestructiveMigration makes Room drop
        // and recreate all tables when the schema version changes with no migration, so local
        // users, chats and messages are lost rather than the app crashing.
        Room.databaseBuilder(get(), DataBase::class.java, "mockingbird.db")
            .fallbackToDestructiveMigration()
            .build()
    }
    // DAOs are factories, but each call reads from the single database above, so every DAO shares
    // its connection.
    factory { get<DataBase>().getCacheDao() }
    factory { get<DataBase>().getPrimaryDao() }
    factory { get<DataBase>().getSecondaryDao() }

    single<NetworkWatcher> { NetworkWatcherInjected(get(), get(), get()) }
    single<SharedPreferences> { getSharedPreferences(get()) }

    // These three caches are built inline and not registered, so get<StringListCache>() elsewhere
    // never returns them.
    single<LocalProfileStore> {
        LocalProfileStoreImpl(
            profiles1 = StringListCache(
                "pref.profile_with_photo",
                kotlinx.coroutines.InternalCoroutinesApi::class.java,
                get()
            ),
            profiles2 = StringListCache(
                "pref.profile_without_photo",
                kotlinx.coroutines.InternalCoroutinesApi::class.java,
                get()
            ),
            queryCache = StringListCache(
                "pref.queries",
                kotlinx.coroutines.InternalCoroutinesApi::class.java,
                get()
            ),
            networkWatcher = get(),
            skipAuth = get()
        )
    }

    // Returns a fresh adapter on each resolution, but every adapter wraps the same singleton
    // store.
    factory<app.profile.LocalProfileStore> {
        val localStore: LocalProfileStore = get()

        LocalProfileStoreProfilesAdapter(
            localStore
        )
    }

    single {
        CloudRepositoryImpl(
            inner = Retrofit2ManagedInjected(
                monitor = get(),
                networkWatcher = get(),
                client = get(),
                debugConstants = get(),
                converters = listOf(
                    kotlinx.serialization.json.Json(
                        JsonConfiguration(
                            strictMode = false,
                            ignoreUnknownKeys = true,
                            isLenient = false,
                            serializeSpecialFloatingPointValues = false,
                            allowStructuredMapKeys = false
                        )
                    ).asConverterFactory(MediaType.parse("application/json")),
                    ScalarsConverterFactory.create()
                ),
                onVideoInfoError = null
            )
        )
    }

    single<RetrofitRunner> {
        RetrofitRunnerInjected(
            stats = get(),
            debugConstants = get(),
            client = get()
        )
    }

    // createdAtStart makes Koin build the socket client as soon as Koin starts, not on first
    // injection.
    single<SocketClient>(createdAtStart = true) {
        SocketClient(
            get(), SocketClient.config(get(), get())
        )
    }

    single<ProfileGateway> {
        ProfileGatewayImpl(
            get(),
            get(),
            get(),
            get()
        )
    }

    factory<UserRemoteRepository> { UserRemoteRepositoryImpl(get()) }
    factory<UserLocalRepository> { UserLocalRepositoryImpl(get()) }
    // UsersGateway is a single, so it keeps the repository instances it receives on first
    // creation, even though those repositories are declared as factories.
    single<UsersGateway> { UsersGatewayImpl(get(), get()) }

    single<AppDataStore> { PrefsImpl(get(), get()) }
    single<LaunchTracker> { LaunchTrackerImpl(get()) }
    // Resolving Clearable hands back the LaunchTracker singleton itself, so clearing through it
    // resets the same tracker every other caller sees.
    factory<Clearable> { get<LaunchTracker>() }

    single<PromoPrefs> { PrefsProvider(get()) }
    single<PromoRepository> {
        PromoRepositoryImpl(
            get(),
            get()
        )
    }

    single<CallRepository> { CallManager(get()) }
    factory<CallInteractor> {
        CallInteractor(get(), get(), get(), get(), get(), get())
    }

    single<QueensRepository> {
        QueensCloudRepository(
            get<Retrofit2Managed<QueensApi2>>()()
        )
    }
    single<GiftsRepository> { GiftsRepositoryImpl(get(), get()) }

    single<AdRepository> {
        AdRepositoryResolver(
            false,
            get(),
            get(),
            get(),
            get()
        )
    }
    // This is the only StringListCache registered by type, so any plain get<StringListCache>()
    // resolves to this blocked-ids cache.
    single { StringListCache("blocked_by_user_ids", InternalCoroutinesApi::class.java, get()) }

    single<SignUpInteractor> {
        SignUpInteractor(get())
    }

    single<LoginInteractor> {
        LoginInteractor(get())
    }

    single<ProfileFetchInteractor> {
        ProfileFetchInteractor(get(), get())
    }

    single<UpdateProfileInteractor> {
        // GetProfileInteractor is a factory, but this single captures one instance of it and keeps
        // it for the app's lifetime.
        UpdateProfileInteractor(get(), get<GetProfileInteractor>())
    }

    single<UpdateProfileAvatarInteractor> {
        UpdateProfileAvatarInteractor(get())
    }


    factory<LogoutInteractor> {
        LogoutInteractor(
            get(),
            get(),
            get()
        )
    }

    factory<ProfileCheckInteractor> {
        ProfileCheckInteractor(
            get(),
            get()
        )
    }

    factory<SendInstantMessageInteractor> {
        SendInstantMessageInteractor(get(), get())
    }

    factory<BlockUserInteractor> {
        BlockUserInteractor(get(), get(), get(), get())
    }

    factory<UnblockUserInteractor> {
        UnblockUserInteractor(get(), get())
    }

    factory<GetBlockedUsersInteractor> {
        GetBlockedUsersInteractor(get(), get())
    }

    factory<ReportUserInteractor> {
        ReportUserInteractor(get(), get())
    }

    factory<ChangeProfileUseCase> {
        ChangeProfileUseCase(get(), get(), get(), get(), get(), get())
    }

    factory<ConversationDeleteInteractor> {
        ConversationDeleteInteractor(get(), get(), get(), get(), get())
    }

    factory<ConversationMessageSyncInteractor> {
        ConversationMessageSyncInteractor(get())
    }

    factory<LikeUserInteractor> {
        LikeUserInteractor(get(), get(), get(), get())
    }

    factory<GetLikedByUsersInteractor> {
        GetLikedByUsersInteractor(get(), get())
    }

    factory<GetLikedByCountInteractor> {
        GetLikedByCountInteractor(get(), get())
    }

    factory<GetProfileInteractor> { GetProfileInteractor(get(), get()) }
    factory<FetchProfileByTokenInteractor> {
        FetchProfileByTokenInteractor(get(), get())
    }

    factory<UpdateInstagramInteractor> { UpdateInstagramInteractor(get(), get()) }
    factory<GetMyProfileInteractor> { GetMyProfileInteractor(get()) }
    factory<ChangePhotoUseCase> { ChangePhotoUseCase(get()) }
    factory<UploadProfilePhotoInteractor> { UploadProfilePhotoInteractor(get(), get()) }
    factory<UpdateProfilePhotoInteractor> { UpdateProfilePhotoInteractor(get(), get()) }
    factory<SpentOnOpenChatInteractor> { SpentOnOpenChatInteractor(get(), get(), get()) }
    factory<UserIdInteractor> { UserIdInteractor(get()) }
    factory<ChatMatchingInteractor> { ChatMatchingInteractor(get(), get(), get(), get()) }

    factory<SendDeviceInfoInteractor> {
        SendDeviceInfoInteractor(get(), get())
    }

    factory<StartCallUseCase> {
        StartCallUseCase(get())
    }

    factory<CheckEmailStatusInteractor> {
        CheckEmailStatusInteractor(get(), get())
    }

    factory<UpdateEmailInteractor> {
        UpdateEmailInteractor(get(), get())
    }

    factory<SendMessageGiftInteractor> {
        SendMessageGiftInteractor(get())
    }

    factory<SendChannelGiftInteractor> {
        SendChannelGiftInteractor(get())
    }

    factory<RemoveUserDataInteractor> {
        RemoveUserDataInteractor(get(), get(), get(), get())
    }

    factory<RateConversationInteractor> {
        RateConversationInteractor(get(), get())
    }

    factory<SendAppLaunchInteractor> { SendAppLaunchInteractor(get(), get(), get()) }

    single<StaticSettings> { StaticSettings(get(), get()) }

    single<ProfilePhotoRepository> { ProfilePhotoRepository(get(), get(), get()) }

    single<ServerErrorSource> { ServerErrorRepository(get(), get()) }

    factory<AdultDetectRepository> { AdultDetectRepository(get(), get()) }

    single<MatchController> {
        MatchController(get(), get(), get(), get())
    }

    single<HealthAnalytics> { HealthAnalytics(get(), get()) }


    single<GlobalEventSource> {
        // isMainSession is read once, when GlobalEventSource is first resolved. Later changes to
        // it are not passed on by this block. Creating this single also forces UsersGateway and
        // its repositories to be created.
        GlobalEventSource().bindScreenLifecycle()
            .also {
                val isMainSession = get<UsersGateway>().isMainSession()
                it.updateScreen(isMainSession)
            }
    }

    // Runs while the module is being declared, before any definition above is resolved. It does
    // not mean the dependencies have been created.
    logDebug("Koin DataModule", "complete")
}
