/*
 * Backs the profile-editing screen. On creation it starts two coroutines: one copies the
 * repository's photo channel into photosLiveData on a background dispatcher, and one mirrors the
 * local profile store into profileState. Dependencies come from Koin through lazy holders that
 * resolve on first use. The photo repository is resolved during construction because
 * currentPhotoLiveData reads it before the init block runs. Photo actions launch interactor calls
 * in viewModelScope, and uploads go through the flow router's crop flow.
 */
package app.profile.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.impl.ProfilePhotoRepository
import app.data.repository.local.LocalProfileStore
import app.flow.CropPicture
import app.flow.PictureFlowScreen
import app.flow.ScreensFlow
import app.profile.model.Profile
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfileInteractor
import app.profile.usecase.UpdateProfilePhotoInteractor
import app.profile.usecase.UploadProfilePhotoInteractor
import app.settings.interactor.BlockedWordsReplaceInteractor
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import com.video.chat.data.profile.models.StatefulPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.get

class EditProfileViewModel : FlowViewModel() {

    private val viewModelName = "EditProfileViewModel"
    private val analyticsName = "edit_profile"

    /**
     * Each holder calls Koin's get only on its first value access; the internal ones are also read
     * by ChangeNickNameJob.
     */
    @JvmField internal val storeLazy = lazy { get<LocalProfileStore>() }
    private val repositoryLazy = lazy { get<ProfilePhotoRepository>() }
    internal val photoRepositoryLazy = lazy { get<UpdateProfileAvatarInteractor>() }
    private val profileUseCaseLazy = lazy { get<UpdateProfilePhotoInteractor>() }
    private val profileUpdateLazy = lazy { get<UploadProfilePhotoInteractor>() }
    internal val nickNameUseCaseLazy = lazy { get<UpdateProfileInteractor>() }
    internal val uploadUseCaseLazy = lazy { get<BlockedWordsReplaceInteractor>() }

    @JvmField val profileState = MutableLiveData<Profile>()
    /**
     * Returns the same LiveData object as profileState, not a copy.
     */
    val photoState get() = profileState
    val photosLiveData = MutableLiveData<List<StatefulPhoto>>()
    val currentPhotoLiveData: LiveData<StatefulPhoto> = repositoryLazy.value.getPhotoState().asLiveData()
    val events = MutableLiveData<EditProfileEvent>()

    private var loadJob: Job? = null

    init {
        // The channel is read on Dispatchers.Default, so postValue is needed rather than setValue;
        // consumeEach cancels the channel when the loop ends.
        loadJob = viewModelScope.launch(Dispatchers.Default) { repositoryLazy.value.getPhotos().consumeEach { photosLiveData.postValue(it) } }
        // This collector is not kept in loadJob, so it stops only when viewModelScope is
        // cancelled.
        viewModelScope.launch {
            storeLazy.value.profileState.collect {
                profileState.postValue(it)
            }
        }
    }

    override fun onCleared() {
        // Only the photo-loading job is cancelled here; the profile collector ends with
        // viewModelScope.
        loadJob?.cancel()
        super.onCleared()
    }

    fun uploadPhoto(picturePath: String) {
        // The crop flow opens on top, so its result comes back to this screen.
        flowRouter.startFlow(PictureFlowScreen(ScreensFlow(CropPicture(picturePath = picturePath, fromLogin = false))))
    }

    /** Removes a gallery photo (POST /deleteGalleryItem/{id}). */
    fun deletePhoto(item: StatefulPhoto) {
        // Only the item's photo field is passed on, and the launched coroutine waits for the
        // interactor's result.
        viewModelScope.launch { profileUpdateLazy.value.asyncWithDefaults(UploadProfilePhotoInteractor.Params(item.photo)).await() }
    }

    /** Makes a gallery photo the avatar. */
    fun setAvatar(item: StatefulPhoto) {
        // Like deletePhoto, this passes only item.photo.
        viewModelScope.launch { profileUseCaseLazy.value.asyncWithDefaults(UpdateProfilePhotoInteractor.Params(item.photo)).await() }
    }

    override fun getScopeName() = analyticsName

    override fun getScreenName() = viewModelName

    companion object {

        @JvmStatic
        fun trimTrailingSpace(name: String) = if (name.endsWith(" ")) name.substring(0, name.length - 1) else name

        @JvmStatic
        fun isValidNickName(name: String) = trimTrailingSpace(name).length in 3..15
    }
}
