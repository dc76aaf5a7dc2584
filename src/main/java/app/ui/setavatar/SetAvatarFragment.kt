/*
 * Lets the user capture or pick an avatar picture, crop it, save it and leave the screen. Tapping
 * the add-photo button, or a permission result where everything was granted, starts a camera
 * capture flow through the view model's router. Image paths come back either from the image picker
 * in onActivityResult or from pathEvents on the activity-shared CaptureEventsViewModel, and both
 * go to viewModel.cropImage. When a cropped picture with its thumbnail arrives on captureEvents,
 * the fragment shows loading, saves it, pauses, goes back and dismisses the dialog.
 */
package app.ui.setavatar

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ui.views.logDebug
import app.image.picker.ImagePicker
import app.flow.CameraCaptureScreen
import app.flow.PictureFlowScreen
import app.flow.ScreensFlow
import app.ui.base.BaseFragment
import app.crop.picture.CaptureEventsViewModel
import app.crop.picture.CropPictureViewModel.UiState.ThumbCreated
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.PermissionUtils

class SetAvatarFragment : BaseFragment<SetAvatarUi>() {

    companion object {
        const val REQUEST_CODE = 0
    }

    private val ui: SetAvatarUi by lazy {
        SetAvatarUi()
    }

    private val imagePickerViewModel: ImagePicker by inject()

    /**
     * Built once, on first access, from the same ui instance that createComponent returns.
     */
    private val contentView: View by lazy {
        createComponent().createView(AnkoContext.create(requireContext()))
    }

    private val viewModel: SetAvatarViewModel by viewModel()

    /**
     * Scoped to the host activity, so events published by the capture and crop screens reach this
     * fragment.
     */
    private val avatarViewModel: CaptureEventsViewModel by sharedViewModel()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker calls the lambda with the chosen image path, which enters the same crop step
        // as pathEvents.
        imagePickerViewModel.handleActivityResult(requestCode,
                resultCode,
                data,
                requireActivity()
        ) { imagePath ->
            viewModel.cropImage(
                    imagePath
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handle results for permission requests
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Opens the camera only when every returned grant result is granted; otherwise nothing
            // happens.
            if (PermissionUtils.verifyPermissions(*grantResults))
                openCamera()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ui.skipButton.apply {
            setOnClickListener { requireActivity().onBackPressed() }
        }
        ui.addPhotoButton.apply {
            setOnClickListener { openCamera() }
        }

        initObservers()
    }

    private fun initObservers() {
        // Tied to viewLifecycleOwner so observers stop with the view and are not added twice when
        // the view is recreated.
        avatarViewModel.pathEvents.observe(viewLifecycleOwner, Observer<String> { path ->
            path?.let {
                viewModel.cropImage(
                        it
                )
            }
        })
        avatarViewModel.captureEvents.observe(viewLifecycleOwner, Observer<ThumbCreated> { capturedPicture ->
            capturedPicture?.let {
                // saves the avatar, then leaves the screen
                launch {
                    showLoading()
                    viewModel.saveAvatar(
                            it.cropped,
                            it.thumbnail
                    )
                    // Keeps the loading indicator up for 300 ms after saveAvatar returns before
                    // the screen is popped.
                    delay(300)
                    requireActivity().onBackPressed()
                    dismissDialog()
                }
            }
        })
    }

    fun openCamera() {
        viewModel.logDebug(viewModel.viewModelTag, "openCamera")
        // Flow holds a single camera capture screen; its results return through avatarViewModel
        // events, not a return value.
        viewModel.flowRouter.launchScreen(
                PictureFlowScreen(
                        ScreensFlow(
                                CameraCaptureScreen()
                        ))
        )
    }

    /**
     * Hands back the cached ui so skipButton and addPhotoButton are the views inside contentView.
     */
    override fun createComponent(): SetAvatarUi =
            ui

    override fun createView(): View =
            contentView

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {
    }
}
