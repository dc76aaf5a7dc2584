/*
 * Edit-profile screen that builds its Anko layout once, wires the layout's click callbacks to
 * small handler classes, and binds view-model LiveData to observer classes that update the layout.
 * Those handlers and observers receive the fragment itself and reach back through its public
 * members (viewModel, analytics, imagePicker). Photos come in from three routes: the image picker
 * in onActivityResult, the activity-shared capture view model's pathEvents, and the handlers; each
 * route ends in viewModel.uploadPhoto. A keyboard-visibility collector started in onCreate resizes
 * a bottom spacer so the username stays above the keyboard.
 */
package app.profile.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData

import app.analytics.AnalyticsTracker
import org.jetbrains.anko.AnkoContext
import app.lifecycle.ActivityCounter
import app.data.repository.local.LocalProfileStore
import app.image.picker.ImagePicker
import app.data.prefs.AppDataStore
import app.photo.view.EditProfileLayout
import app.ui.base.BaseFragment
import app.crop.picture.CaptureEventsViewModel

import com.videochat.olivelite.R

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.EditProfileClickListener

class EditProfileFragment : BaseFragment<EditProfileLayout>() {

    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * The same instance is handed to BaseFragment by createComponent and builds the view used by
     * createView.
     */
    val uiComponent by lazy { EditProfileLayout() }
    /**
     * Built on first access only, so every createView call returns this one View.
     */
    private val contentView by lazy {
        uiComponent.createView(AnkoContext.create(requireContext()))
    }
    val viewModel: EditProfileViewModel by viewModel()
    /**
     * Shared at activity scope, so events posted by other fragments in the same activity reach
     * this screen.
     */
    private val profileViewModel: CaptureEventsViewModel by sharedViewModel()

    private val balanceManager: ActivityCounter by inject()

    val imagePicker by inject<ImagePicker>()

    val analytics: AnalyticsTracker by inject()

    val navigator get() = analytics

    val usersGateway by inject<app.users.UsersGateway>()

    /**
     * Reads through to the view model each time, so the first read also creates the view model.
     */
    val localProfileStore get() = viewModel.storeLazy

    private val photoState by inject<LocalProfileStore>()

    /**
     * Same injected type as balanceManager; here only its top inset flow is used.
     */
    private val walletRepository by inject<ActivityCounter>()

    private val userPreferences by inject<AppDataStore>()

    /**
     * Returns true so the host treats back as consumed; leaving the screen is done by the router.
     */
    override fun onBackPressed(): Boolean {
        viewModel.router.exit()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker decides whether the result is its own; the callback receives the chosen image
        // path and starts an upload.
        imagePicker.handleActivityResult(requestCode, resultCode, data, requireActivity()) { imagePath ->
            viewModel.uploadPhoto(imagePath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.onCreate()
        launch {
            // Resizes the bottom spacer so the username stays visible above the keyboard
            balanceManager.getKeyboardVisibleFlow().collect { visible ->
                if (visible) {
                    val spacer = uiComponent.heightKeyboardLayout
                    val layoutParams = uiComponent.heightKeyboardLayout.layoutParams
                    val keyboardHeight = balanceManager.getKeyboardHeight()
                    val infoHeight = uiComponent.profileInfoLayout.height
                    val username = uiComponent.profileInfoLayout.findViewById<TextView>(R.id.username)
                    // The spacer takes the keyboard height minus the part of the info block below
                    // the username, e.g. keyboard 800, info height 600 and username y 200 give 800
                    // - (600 - 200) = 400.
                    layoutParams.height = keyboardHeight - (infoHeight - username.y.toInt())
                    spacer.layoutParams = layoutParams
                    // Posted so the scroll runs after the layout pass that applies the new spacer
                    // height; scrolling earlier would not reach the enlarged bottom.
                    uiComponent.heightKeyboardLayout.post {
                        uiComponent.scrollView.fullScroll(View.FOCUS_DOWN)
                    }
                } else {
                    val spacer = uiComponent.heightKeyboardLayout
                    val layoutParams = uiComponent.heightKeyboardLayout.layoutParams
                    // Collapses the spacer when the keyboard hides so no blank space stays under
                    // the content.
                    layoutParams.height = 0
                    spacer.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Listeners and observers are attached per view creation; LiveData bound to
        // viewLifecycleOwner is detached automatically when the view is destroyed.
        with(uiComponent) {
            headerComponent.backButtonView.setOnClickListener {
                viewModel.router.exit()
            }
            onUserIdClick = CopyIdHandler(this@EditProfileFragment)
            photosComponent.container.setOnClickListener {
                // A new EditProfileClickListener is built on every click; the integer passed
                // selects which action it performs.
                EditProfileClickListener(1, this@EditProfileFragment).onClick(it)
            }

            // One handler instance serves every photo slot; it receives the clicked slot's photo,
            // or null for an empty slot.
            val photoClickHandler = PhotoClickHandler(this@EditProfileFragment)
            photosComponent.slots.forEach { photo ->
                photo.onPhotoClick = photoClickHandler
            }

            profileInfoLayout.findViewById<RelativeLayout>(R.id.locationLayout).setOnClickListener {
                EditProfileClickListener(2, this@EditProfileFragment).onClick(it)
            }
            previewProfileButton.setOnClickListener {
                EditProfileClickListener(3, this@EditProfileFragment).onClick(it)
            }


            onUserNameClick = UserNameClickHandler(this@EditProfileFragment)
            viewModel.photosLiveData.observe(viewLifecycleOwner, GalleryObserver(this@EditProfileFragment))
            viewModel.profileState.observe(viewLifecycleOwner, ProfileObserver(this@EditProfileFragment))
            viewModel.events.observe(viewLifecycleOwner, ResultObserver(this@EditProfileFragment))

            profileViewModel.captureEvents.observe(viewLifecycleOwner, PictureObserver(this@EditProfileFragment))
            // A path from the shared capture flow is uploaded the same way as a picker result.
            profileViewModel.pathEvents.observe(viewLifecycleOwner, Observer { viewModel.uploadPhoto(it) })
            viewModel.currentPhotoLiveData.observe(viewLifecycleOwner, AvatarObserver(this@EditProfileFragment))
            viewModel.photoState.observe(viewLifecycleOwner, PhotoState(this@EditProfileFragment))

            // The inset flow is turned into LiveData so it follows the view lifecycle; null values
            // are skipped and leave the header unchanged.
            walletRepository.topInsetFlow.asLiveData().observe(viewLifecycleOwner, Observer { likedBy ->
                likedBy?.let {
                    headerComponent.setStatusBarHeight(it)
                }
            })
        }

    }

    override fun createView(): View = contentView

    override fun createComponent(): EditProfileLayout {
        return uiComponent
    }

}
