/*
 * Hosts the signup form. onViewCreated attaches click listeners and a name watcher to the views,
 * and binds observers to the fragment's SetSignupDataViewModel and to the CaptureEventsViewModel
 * shared with the activity. Birthday picks arrive through onDateSet, image picker results through
 * onActivityResult, and camera permission results through onRequestPermissionsResult. Each of
 * these passes its data to the view model or the flow router. createComponent and createView
 * return lazily built single instances, so repeated calls reuse the same views.
 */
package app.signup.setdata

import app.ui.views.createAnkoContext
import app.ui.views.logDebug
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.flow.CameraCaptureScreen
import app.flow.ScreensFlow
import app.flow.PictureFlowScreen
import app.image.picker.ImagePicker
import app.crop.picture.CaptureEventsViewModel
import app.ui.base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.get
import org.koin.java.KoinJavaComponent
import androidx.lifecycle.MutableLiveData
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.PermissionUtils
import unnamed.ProfileClickListener
import unnamed.SignupFieldObserver
import java.util.Calendar

/**
 * Signup form screen. It also receives the picked birthday through onDateSet.
 */
class SetSignupDataFragment : BaseFragment<SetSignupDataView>(),
    com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    companion object {
        private const val TAG = "SetSignupDataFragment"
        const val DEFAULT_INDEX = 0
        @JvmStatic fun getAnalytics(fragment: SetSignupDataFragment) = fragment.analytics
    }

    /**
     * Lazy, so each createComponent call returns the same SetSignupDataView that the listeners in
     * onViewCreated were attached to.
     */
    private val binding = lazy { SetSignupDataView() }

    /**
     * Built once from the component's view through createAnkoContext the first time createView is
     * called.
     */
    private val pickerView = lazy { createComponent().createView(this.createAnkoContext()) }

    /**
     * Koin viewModel() scopes this to the fragment, while sharedViewModel() below scopes
     * CaptureEventsViewModel to the host activity.
     */
    private val signupViewModel: Lazy<SetSignupDataViewModel> = viewModel()

    /**
     * The ImagePicker is fetched from Koin on first access and wrapped in a MutableLiveData.
     */
    val imagePickerViewModel by lazy { MutableLiveData(get<ImagePicker>()) }

    private val formViewModel: Lazy<CaptureEventsViewModel> = sharedViewModel()

    val analytics: AnalyticsTracker by inject()

    override fun onDateSet(
        picker: com.wdullaer.materialdatetimepicker.date.DatePickerDialog,
        year: Int,
        month: Int,
        day: Int
    ) {
        with(viewModel) {
            logDebug(tag, "setBirthday year: $year, month: $month, day: $day")

            // The Calendar month is zero-based as passed by the picker, so month 0 is January;
            // hour, minute and second are set to zero.
            Calendar.getInstance().apply {
                set(year, month, day, 0, 0, 0)
            }.let { newDate ->
                birthday.value = newDate.time
                // The birthday is written before validateSignup, so validation sees the newly
                // picked date.
                validateSignup()

                birthday.value = newDate.time
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the LiveData holds no picker, the safe call skips handling; otherwise a picked image
        // path is passed to cropImage.
        imagePickerViewModel.value?.handleActivityResult(requestCode, resultCode, data,
            requireActivity()
        ) { imagePath ->
                viewModel.cropImage(imagePath)
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 5 is handled, and the camera opens only if verifyPermissions accepts
        // the grant results; other codes are ignored.
        when (requestCode) {
            // camera permission request
            5 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    openCamera()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logDebug(TAG, "onViewCreated")

        // Each view that uses ProfileClickListener gets a different integer, so a single listener
        // type can tell the birthday, gender, continue and back views apart.
        with(createComponent()) {
            root.setOnClickListener(KeyboardHideClickListener)
            avatarLayout.setOnClickListener(AvatarClickListener(this@SetSignupDataFragment))
            birthdayLayout.setOnClickListener(ProfileClickListener(0, this@SetSignupDataFragment))
            genderMaleLayout.setOnClickListener(ProfileClickListener(1, this@SetSignupDataFragment))
            genderFemaleLayout.setOnClickListener(ProfileClickListener(2, this@SetSignupDataFragment))
            nameInput.addTextChangedListener(NameTextWatcher(view = this@SetSignupDataFragment))
            continueView.setOnClickListener(ProfileClickListener(3, this@SetSignupDataFragment))
            backView.setOnClickListener(ProfileClickListener(4, this@SetSignupDataFragment))
        }

        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
        // rather than when the fragment is.
        with(viewModel) {
            canContinue.observe(viewLifecycleOwner, ContinueButtonObserver(this@SetSignupDataFragment))
            gender.observe(viewLifecycleOwner, GenderObserver(this@SetSignupDataFragment))
            name.observe(viewLifecycleOwner, SignupFieldObserver(0, this@SetSignupDataFragment))
            birthday.observe(viewLifecycleOwner, BirthdayObserver(this@SetSignupDataFragment))
        }

        with(formViewModel.value) {
            pathEvents.observe(viewLifecycleOwner, SignupFieldObserver(1, this@SetSignupDataFragment))
            captureEvents.observe(viewLifecycleOwner, CropResultObserver(this@SetSignupDataFragment))
        }
    }

    fun openCamera() {
        logDebug(TAG, "openCamera")
        with(viewModel) {
            logDebug(tag, "openCamera")
            // Starts a picture flow whose inner flow begins at CameraCaptureScreen.
            flowRouter.startFlow(PictureFlowScreen(ScreensFlow(CameraCaptureScreen())))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val viewModel: SetSignupDataViewModel
        get() = signupViewModel.value

    @JvmField val tag: String = TAG
    /**
     * Both tag and this property return the companion constant; inside the class, TAG resolves to
     * this property, so logDebug(TAG, ...) logs the same value.
     */
    val TAG: String get() = Companion.TAG
    val editorViewModel get() = imagePickerViewModel
    val viewModelFactory get() = KoinJavaComponent
    /**
     * Invokes step immediately and returns its result.
     */
    fun stepProgress(step: () -> Unit) = step()

    override fun createComponent(): SetSignupDataView = binding.value

    override fun createView() = pickerView.value

    override fun onViewDestroyed() {}

}
