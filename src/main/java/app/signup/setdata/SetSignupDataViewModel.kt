/*
 * Holds the signup data screen state: gender, name and birthday as live data, picture paths and a
 * continue flag recomputed after each change. Its dependencies are resolved lazily from Koin. When
 * the session is already authorized, init fills the fields from the stored profile. A picked image
 * opens a crop flow, and the extension functions acceptSignup and setName read and write these
 * fields.
 */
package app.signup.setdata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.flow.CropPicture
import app.flow.PictureFlowScreen
import app.flow.ScreensFlow
import app.image.picker.ImagePicker.OnImagePickedListener as ImagePickerCallback
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfileInteractor
import app.settings.interactor.BlockedWordsReplaceInteractor
import app.social.model.Gender
import app.ui.base.FlowViewModel
import app.ui.views.AgeCalculator
import app.ui.views.logDebug
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

class SetSignupDataViewModel : FlowViewModel() {
    val tag = "SetSignupDataViewModel"
    private val route = "start"
    private val sessionProvider by lazy { getKoin().get<LocalProfileStore>() }
    val updateProfileUseCase by lazy { getKoin().get<UpdateProfileInteractor>() }
    val uploadAvatarUseCase by lazy { getKoin().get<UpdateProfileAvatarInteractor>() }
    val preferences by lazy { getKoin().get<AnalyticsTracker>() }
    val nameService by lazy { getKoin().get<BlockedWordsReplaceInteractor>() }

    fun getSession() = sessionProvider
    override fun getScreenName(): String = tag
    override fun getScopeName(): String = route

    val gender: MutableLiveData<Gender> = MutableLiveData()
    val name: MutableLiveData<String> = MutableLiveData()
    val birthday: MutableLiveData<Date> = MutableLiveData()
    /**
     * validateSignup recomputes this flag, and acceptSignup sets it to false when it starts the
     * profile update.
     */
    val canContinue: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * These paths are not assigned in this class. When both are non-null, acceptSignup uploads
     * them as the avatar.
     */
    var picturePath: String? = null
    var croppedPicturePath: String? = null
    val imagePickCallback = object : ImagePickerCallback {
        override fun onImagePicked(imagePath: String) {
            logDebug(tag, "imageTakenCallback onTaken imagePath: $imagePath")
            cropImage(imagePath)
        }
    }

    fun cropImage(picturePath: String) {
        logDebug(tag, "cropImage: $picturePath")
        viewModelScope.launch {
            // The pause runs in viewModelScope, so the crop flow is never opened if the view model
            // is cleared first.
            delay(200L)
            flowRouter.startFlow(PictureFlowScreen(ScreensFlow(CropPicture(picturePath, true))))
        }
    }

    /**
     * Fields are prefilled only for an authorized session. Otherwise they stay null and
     * canContinue stays unset until validateSignup runs.
     */
    init {
        preferences.onSignupDataOpened()
        if (getSession().getAuth().isAuthorized()) {
            gender.value = getSession().getProfile().gender
            name.value = getSession().getProfile().name
            birthday.value = getSession().getProfile().birthday
        }
    }

    fun setGender(newGender: Gender) {
        logDebug(tag, "setGender: ${newGender.value}")
        preferences.setUserGender(newGender.value)
        // The direct set after the post makes the new gender visible to validateSignup right away.
        gender.postValue(newGender)
        gender.value = newGender
        validateSignup()
    }

    fun validateSignup() {
        val name = name.value
        // If the name contains a space anywhere, its last character is dropped before measuring,
        // so "Ann " counts as 3.
        val nickName = if (name?.contains(" ") == true) {
            name.substring(0, (name.length - 1))
        } else {
            name
        } ?: ""
        val nameLength = nickName.length
        // The name must be 3 to 15 characters long
        val okNameLength =
            (0 > nameLength || nameLength > 2) &&
            3 <= nameLength && 15 >= nameLength
        val okGender = gender.value == Gender.MALE || gender.value == Gender.FEMALE
        val okAge = (birthday.value ?: Date()).let { AgeCalculator.getAge(it) >= 18 }
        canContinue.value = okNameLength && okGender && okAge
    }
}
