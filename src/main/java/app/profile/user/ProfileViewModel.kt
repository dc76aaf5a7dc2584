/*
 * Exposes the stored profile and the profile photo state as LiveData, with each flow collected
 * only while its LiveData is observed. Once per process, it also sets an email-validation toast
 * event when the cached profile's email is unconfirmed.
 */
package app.profile.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.video.chat.data.profile.models.StatefulPhoto
import app.data.repository.impl.ProfilePhotoRepository
import app.data.repository.local.LocalProfileStore
import app.profile.model.Profile
import app.image.event.SingleLiveEvent
import app.ui.base.FlowViewModel

class ProfileViewModel(
    private val localProfileStore: LocalProfileStore
) : FlowViewModel() {

    override fun getScreenName(): String = "ProfileViewModel"

    override fun getScopeName(): String = "main"

    private val profilePhotoRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ProfilePhotoRepository>()
    }

    val profileSummary: LiveData<Profile> = localProfileStore.profileState.asLiveData()

    /**
     * Reading profilePhotoRepository here resolves the lazy Koin lookup during construction, not
     * on later first use.
     */
    val profilePhoto: LiveData<StatefulPhoto> = profilePhotoRepository
        .getPhotoState()
        .asLiveData()

    /**
     * Declared above init, so it is initialized before init sets its value; init must stay below
     * it.
     */
    val events = SingleLiveEvent<ProfileEvent>()

    init {
        if (!localProfileStore.getCachedProfile().isEmailConfirmed()
            && !emailValidationToastShown
        ) {
            // Shown at most once per process
            emailValidationToastShown = true
            // Setting a LiveData value this way is allowed only on the main thread, so this view
            // model must be constructed there.
            events.value = ProfileEvent.ShowEmailValidationToast
        }
    }

    companion object {
        @JvmField
        var emailValidationToastShown = false
    }
}
