/*
 * Builds and posts system notifications for missed calls and avatar moderation. Each show function
 * builds a tap intent that opens AppActivity and builds the notification through
 * buildCallNotification. For moderation it also builds a group summary through
 * buildMessageNotification. Both are then handed to postNotification, which creates the channel on
 * Android 8+ before notifying. Notification ids come from string hash codes, so a repeat for the
 * same user or profile replaces its earlier notification instead of stacking.
 * showMissedCallNotification suspends because it loads the caller's avatar through Coil before
 * building.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.profile.model.Profile
import app.social.model.Gender
import app.social.model.User
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R

object NotificationFactory {

    /**
     * Builds an auto-cancelling, publicly visible notification that uses the system default sound,
     * vibration and lights; style and large icon are applied only when non-null.
     */
    fun buildCallNotification(context: Context,
                              channelId: String,
                              title: String?,
                              style: NotificationCompat.Style?,
                              bitmap: Bitmap? ,
                              message: String,
                              groupId: String,
                              contentIntent: PendingIntent): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(R.drawable.ig_videoo_notification_svg)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setAutoCancel(true)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.color = ContextCompat.getColor(context, R.color.colorPrimary)
        // PRIORITY_MAX only affects devices before Android 8; on newer ones the channel importance
        // set in postNotification governs.
        builder.priority = NotificationCompat.PRIORITY_MAX
        builder.setGroup(groupId)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setContentIntent(contentIntent)
        style?.let {
            builder.setStyle(style)
        }
        // photo
        bitmap?.let {
            builder.setLargeIcon(it)
        }
        return builder.build()
    }

    /**
     * Builds the group summary: it shares the group id and is marked with setGroupSummary, so the
     * system can bundle the group's children under it.
     */
    fun buildMessageNotification(context: Context,
                                 channelId: String,
                                 title: String,
                                 message: String,
                                 groupId: String,
                                 contentIntent: PendingIntent): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setSmallIcon(R.drawable.ig_videoo_notification_svg)
        builder.color = ContextCompat.getColor(context, R.color.colorPrimary)
        builder.setGroup(groupId)
        builder.setGroupSummary(true)
        builder.setAutoCancel(true)
        builder.setContentIntent(contentIntent)
        return builder.build()
    }

    fun postNotification(context: Context,
                         channelId: String,
                         channelName: String,
                         messageId: Int,
                         summaryID: Int,
                         builtNotification: Notification,
                         builtMessageNotification: Notification?) {
        val notificationManager = NotificationManagerCompat.from(context)

        // Channels exist only from API 26; creating an existing channel id again keeps its
        // user-set importance and only updates name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, channelName, importance)
            mChannel.description = channelName
            notificationManager.createNotificationChannel(mChannel)
        }
        notificationManager.notify(messageId, builtNotification)
        // The summary is posted under its own id so it does not replace the main notification.
        builtMessageNotification?.let { notificationManager.notify(summaryID, builtMessageNotification) }
    }

    suspend fun showMissedCallNotification(
        context: Context,
        notification: Profile,
        user: User?
    ) {
        val channelId = "call"
        // The profile id doubles as the group key.
        val groupId = notification.id

        val isMan = user?.getGender() == Gender.MALE
        // Any failure loading the avatar, or a null drawable, falls back to a bundled male or
        // female placeholder chosen by gender; a null user gets the female one.
        val bitmap = try {
            val request =
                ImageRequest.Builder(context)
                    .data(
                        user?.avatar?.pictureCropped
                    )
                    .transformations(CircleCropTransformation())
                    .build()

            val loader = Coil.imageLoader(context)
            val responseDrawable = loader.execute(request)
            responseDrawable.drawable
                ?.toBitmap()
        } catch (e: Exception) {
            null
        } ?: if (isMan) {
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_avatar_male)
        } else {
            BitmapFactory.decodeResource(context.resources, R.drawable.ic_avatar_female)
        }

        val intent = Intent(context, AppActivity::class.java).apply {
            user?.userId?.let {
                putExtra("conversation_user_id", it)
            }
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused and its extras are replaced by this intent's.
        val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val name = user?.name ?: "user"
        val message = context.getString(R.string.notification_missed_call_body, name)

        val style = NotificationCompat.BigTextStyle()
        style.bigText(message)

        val builtNotification = buildCallNotification(context, channelId, null, style, bitmap, message, groupId, contentIntent)

        // The id derives from the user id's hash, so repeated missed calls from one user replace
        // each other; without a user id, the current time in milliseconds truncated to Int is
        // used. The same value is passed as the summary id, but no summary is posted here.
        val requestCode = if (user?.userId != null) {
            user.userId.hashCode()
        } else {
            System.currentTimeMillis().toInt()
        } + 200
        postNotification(context, channelId, channelId, requestCode, requestCode, builtNotification, builtMessageNotification = null)
    }

    /**
     * Posts a moderation notification plus a group summary, both grouped under the profile id.
     */
    fun showModerationNotification(
        context: Context,
        profileId: String,
        notificationTitle: String,
        notificationMessage: String
    ) {
        val intent = Intent(context, AppActivity::class.java)
        val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = "moderation"

        val builtNotification = buildCallNotification(context,
            channelId,
            notificationTitle,
            null,
            null,
            notificationMessage,
            profileId,
            contentIntent)

        val builtMessageNotification = buildMessageNotification(context,
            channelId,
            notificationTitle,
            notificationMessage,
            profileId,
            contentIntent)

        // The main id is the profile id's hash and the summary uses hash + 1 (hash 500 gives ids
        // 500 and 501), so both can show at once; "Avatar Moderation" is the user-visible channel
        // name.
        postNotification(context,
            channelId,
            "Avatar Moderation",
            profileId.hashCode(),
            profileId.hashCode() + 1,
            builtNotification,
            builtMessageNotification)
    }


}
