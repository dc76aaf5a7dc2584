package app.photo.view

import app.ui.views.logDebug
import com.video.chat.data.profile.models.StatefulPhoto
import kotlinx.coroutines.CoroutineScope

/**
 * This suspends until the progress source ends. Each value is shown as it comes, in percent.
 */
suspend fun collectProgress(scope: CoroutineScope, state: StatefulPhoto.PhotoState.Uploading, avatar: AvatarEditLayout, photo: StatefulPhoto) {

    for (progress in state.progress) {
        logDebug(scope, "PhotosViewComponent", "progress: $progress")
        avatar.avatarView.setProgress(progress.toDouble())
    }

    logDebug(scope, "PhotosViewComponent", "progress: end")
}
