/*
 * Defines the profile photo contract. Photos are exposed as a channel and photo state as a flow,
 * while profile update and photo removal suspend and return a Result wrapping the updated Profile.
 */
package app.data.repository.impl

import kotlinx.coroutines.flow.Flow
import com.video.chat.data.profile.models.StatefulPhoto
import app.profile.model.Profile
import app.profile.usecase.ChangePhotoUseCase
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfilePhotoInteractor
import d.a.a.result.Result
import kotlinx.coroutines.channels.ReceiveChannel

interface ProfilePhotoRepository {
    fun getPhotos(): ReceiveChannel<List<StatefulPhoto>>

    fun setProgressWatcher(params: UpdateProfileAvatarInteractor.Params)

    /**
     * The photo state is exposed through Flow.
     */
    fun getPhotoState(): Flow<StatefulPhoto>

    suspend fun updateProfile(params: UpdateProfilePhotoInteractor.Params): Result<Profile>

    suspend fun removePhoto(params: ChangePhotoUseCase.Params): Result<Profile>
}
