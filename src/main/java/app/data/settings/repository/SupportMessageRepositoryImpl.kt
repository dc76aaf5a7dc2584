/*
 * Seeds a support conversation with a hello message taken from the config. fetchAppConfig launches
 * a background coroutine and returns without waiting for it. The coroutine reads the first config
 * from the AppConfigRepository channel, fetches the support user and rewrites its avatar URLs
 * against serverUrl. It then saves the user and hands a received text message to the chat store.
 * If any piece is missing, the work ends silently.
 */
package app.data.settings.repository

import app.chat.model2.Emoji
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.messaging.repository.ConversationRepository
import app.messaging.repository.GiftsDataSource
import app.data.repository.local.LocalProfileStore
import app.health.model.Photo
import app.network2.RetrofitRunner
import com.video.chat.remote.api.SettingsApi
import app.settings.AppConfigRefresher
import app.users.UsersGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

class SupportMessageRepositoryImpl(
    private val serverUrl: String,
    private val appConfigRepository: AppConfigRepository
) : AppConfigRefresher, KoinComponent {

    private val apiService: RetrofitRunner by inject()
    private val appSettings: LocalProfileStore by inject()
    private val requestFactory: SettingsApi by inject()
    private val chatStore: GiftsDataSource by inject()
    private val localStore: ConversationRepository by inject()
    private val messageDao: UsersGateway by inject()

    override suspend fun fetchAppConfig() {
        GlobalScope.launch(Dispatchers.IO) {
            // The support conversation already exists
            if (localStore.getConversationByUserId("support") != null) {
                return@launch
            }
            // The channel is conflated, so once it holds a config, first() returns the latest one
            // without waiting for a refresh.
            val config = appConfigRepository.configState.asFlow().first()
            val message = config.helloMessageFromSupport
            if (message.isNullOrBlank()) return@launch

            // The auth token is what the support-user request receives as its user id.
            val userId = appSettings.getAuth().token()
            val supportUser = apiService
                .executeRequest(requestFactory.getSupportUser(userId))
                .data ?: return@launch
            val myUserId = appSettings.getProfile().id

            // Avatar paths are made absolute by prefixing serverUrl and are given a time-based id;
            // matchingTime is set to the epoch.
            val copy = supportUser.copy(
                avatar = supportUser.avatar?.let {
                    Photo(
                        System.currentTimeMillis().toString(),
                        "$serverUrl${it.picture}",
                        "$serverUrl${it.pictureCropped}"
                    )
                },
                matchingTime = Date(0L)
            )
            val destUserId = copy.userId ?: return@launch
            // The message id comes from the current time in milliseconds, and authorId and userId
            // both point at the support user.
            val instantMessage = InstantMessage(
                id = System.currentTimeMillis(),
                type = MessageType.TEXT,
                profileId = myUserId,
                authorId = destUserId,
                userId = destUserId,
                message = appConfigRepository.configState.asFlow().first().helloMessageFromSupport,
                "",
                "",
                0L,
                createdAt = Date(),
                edited = false,
                status = MessageStatus.RECEIVED,
                emoji = Emoji(0, 0, 0)
            )

            // The user is stored first, and the message is passed to the chat store after it.
            messageDao.saveUser(copy)
            chatStore.hasGift(instantMessage)
        }
    }
}
