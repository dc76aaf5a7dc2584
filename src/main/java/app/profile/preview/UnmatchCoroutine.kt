/*
 * Waits for the loaded user's data to be removed, then exits the screen, and returns at once if no
 * user is loaded.
 */
package app.profile.preview

import app.ui.views.asyncWithDefaults
import com.video.chat.users.interactors.RemoveUserDataInteractor

suspend fun ProfilePreviewViewModel.unmatch() {
    val user = userState.value ?: return

    likeUseCase.value.asyncWithDefaults(
        RemoveUserDataInteractor.Params(user)
    ).await()
    router.exit()
}
