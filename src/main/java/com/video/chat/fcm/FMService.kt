/*
 * Receives Firebase Cloud Messaging pushes, works out each push's type and JSON payload, and
 * passes the decoded model to the PushHandler method chosen by that type. Both the type and the
 * payload can arrive as top-level data keys or wrapped in a JSON object under "default", and the
 * two private helpers unwrap that object through the Push model. The Gson instance is taken from
 * Koin the first time it is used. When the token is refreshed, it is sent to AppsFlyer for
 * uninstall tracking and a SendAppInfoWorker is enqueued.
 */
package com.video.chat.fcm

import app.call.VideoCallEndPush
import app.chat.model.ChatGift
import app.chat.model.ChatMessage
import app.chat.model.PornDetected
import app.chat.model.Push
import app.chat.model.PushAvatarApproving
import app.chat.model.PushType
import app.chat.model.ShowNotification
import app.profile.model.Profile
import app.push.PushHandler
import app.ui.views.logDebug
import app.ui.views.logErrorWithException

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.video.chat.services.workers.SendAppInfoWorker

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@Suppress("unused")
class FMService : FirebaseMessagingService(), KoinComponent {

    private val tag = "FMService"

    /**
     * Resolved from Koin only on first access, so the lookup does not run when the service is
     * constructed.
     */
    private val gsonLazy = lazy { get<Gson>() }

    private val gson: Gson
        get() = gsonLazy.value

    private val pushHandler: PushHandler = PushHandler()

    // The payload comes either directly under "data" or wrapped inside "default"
    private fun getRawData(data: Map<String, String>): String? {
        val rawData: String?
        rawData = when {
            // "data" is checked first, so when both keys exist the wrapped "default" payload is
            // ignored, and "data" is returned as the raw string without being parsed.
            data["data"] != null -> {
                data["data"]
            }
            data["default"] != null -> {
                // Parses the whole "default" JSON as Push and converts only its data field to a
                // string with toString(), so the result is whatever that field's toString()
                // produces.
                gson.fromJson(data["default"], Push::class.java).data.toString()
            }
            else -> {
                null
            }
        }
        return rawData
    }

    // The type comes either directly under "pushType" or wrapped inside "default"
    private fun getPushType(data: Map<String, String>): PushType? {
        val type =
            if (data["pushType"] != null) {
                // "pushType" is parsed as JSON by Gson rather than read as a plain string, and it
                // takes priority over "default".
                gson.fromJson(data["pushType"], PushType::class.java)
            } else if (data["default"] != null) {

                gson.fromJson(data["default"], Push::class.java).type

            } else {
                // A null type falls through to the else branch in onMessageReceived, so the push
                // is ignored.
                null
            }
        return type
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        logDebug(this, tag, "onMessageReceived -> remoteMessage notification : ${remoteMessage.notification}")
        logDebug(this, tag, "onMessageReceived -> remoteMessage data : ${remoteMessage.data}")
        logDebug(this, tag, "onMessageReceived -> remoteMessage priority: ${remoteMessage.priority}")
        // Every parse and every handler call is inside this try, so a malformed payload or a
        // failing handler is logged instead of crashing the service.
        try {
            val data = remoteMessage.data
            val type = getPushType(data)
            when (type) {

                PushType.CHAT_MESSAGE -> {
                    val message = gson.fromJson(getRawData(remoteMessage.data), ChatMessage::class.java)
                    pushHandler.handleInstantMessage(message)
                }

                PushType.AVATAR_APPROVE -> {
                    val approveAvatar = gson.fromJson(getRawData(remoteMessage.data), PushAvatarApproving::class.java)
                    pushHandler.handleAvatarApproveState(applicationContext, true, approveAvatar)
                }

                PushType.AVATAR_DECLINE -> {
                    val approveAvatar = gson.fromJson(getRawData(remoteMessage.data), PushAvatarApproving::class.java)
                    pushHandler.handleAvatarApproveState(applicationContext, false, approveAvatar)
                }

                PushType.VIDEO_CALL -> {
                    // Unlike the other cases, this one passes the raw payload string on without
                    // decoding it.
                    pushHandler.handleIncomingVideoCall(applicationContext, getRawData(remoteMessage.data))
                }

                PushType.UNBAN_MATCHING -> {
                    val profile = gson.fromJson(getRawData(remoteMessage.data), Profile::class.java)
                    pushHandler.handleUnbanMatching(applicationContext, profile)
                }

                PushType.VIDEO_CALL_END -> {
                    val endPush = gson.fromJson(getRawData(remoteMessage.data), VideoCallEndPush::class.java)
                    // UNDISPATCHED starts the coroutine at once on the current thread and runs it
                    // up to its first suspension, and later resumptions use Main. Exceptions
                    // thrown inside the coroutine are not caught by the surrounding try.
                    GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
                        pushHandler.handleEndVideoCall(applicationContext, endPush)
                    }
                }

                PushType.PORN_DETECTED -> {
                    val p = gson.fromJson(getRawData(remoteMessage.data), PornDetected::class.java)
                    pushHandler.handlePornDetected(applicationContext, p)
                }

                PushType.NAME_APPROVE -> {
                    // The name approval push reuses the PushAvatarApproving model for its payload.
                    val approveName = gson.fromJson(getRawData(remoteMessage.data), PushAvatarApproving::class.java)
                    pushHandler.handleNameApproveState(applicationContext, true, approveName)
                }

                PushType.NAME_DECLINE -> {
                    val approveName = gson.fromJson(getRawData(remoteMessage.data), PushAvatarApproving::class.java)
                    pushHandler.handleNameApproveState(applicationContext, false, approveName)
                }

                PushType.CHAT_GIFT -> {
                    val gift = gson.fromJson(getRawData(remoteMessage.data), ChatGift::class.java)
                    pushHandler.handleChatGift(gift)
                }


                PushType.NOTIFICATION -> {
                    val notification = gson.fromJson(getRawData(remoteMessage.data), ShowNotification::class.java)
                    pushHandler.handleIncomingNotification(applicationContext, notification)
                }

                else -> {
                    // do nothing
                }

            }

        } catch (e: Exception) {
            logErrorWithException(this, tag, "Invalid push format", e)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        logDebug(this, tag, "onTokenRefresh: $token")
        // The new token is registered with AppsFlyer for uninstall tracking, and then
        // SendAppInfoWorker is queued.
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        SendAppInfoWorker.enqueue(applicationContext)
    }

}
