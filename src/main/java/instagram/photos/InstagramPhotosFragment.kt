/*
 * Shows a grid of Instagram photos and lets the user either connect an account or pick a photo for
 * the profile. Arguments supply the "code" handed to the view model and an "is_avatar" flag read
 * in onCreate. The flag goes with each picked photo and, on connect, to the shared login view
 * model. The view model's list snapshots fill the adapter, the adapter's pick callback drives
 * navigation, and the top inset flow sizes the header's status-bar area.
 */
package instagram.photos

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.flow.InstagramLogin
import app.flow.ProfileEditScreen
import app.instagram.photos.ui.PhotoAdapter
import app.instagram.photos.ui.PhotoAdapter.PickerAction
import app.lifecycle.ActivityCounter
import app.ui.base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.instagram.login.InstagramLoginViewModel
import org.koin.core.parameter.parametersOf

class InstagramPhotosFragment : BaseFragment<InstagramPhotosUi>() {

    private val binding: InstagramPhotosUi by lazy { InstagramPhotosUi() }
    /**
     * The "code" argument, or null when it is absent, becomes the view model's constructor
     * parameter through Koin.
     */
    private val viewModel: InstagramPhotosViewModel by viewModel {
        parametersOf(arguments?.getString("code"))
    }
    private val apiService by inject<ActivityCounter>()
    private val adapter = PhotoAdapter()
    private var isAvatar = false
    /**
     * Shared with the login screen, so the flag set here before navigating is the value that
     * screen reads.
     */
    private val loginViewModel: InstagramLoginViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "is_avatar" argument the flag stays false.
        arguments?.get("is_avatar")?.let {
            isAvatar = it as Boolean
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createComponent().apply {
            recyclerView.adapter = adapter
            headerComponent.backButtonView.setOnClickListener {
                viewModel.flowRouter.back()
            }
        }

        adapter.pickListener = { action ->
            when (action) {
                PickerAction.ConnectClick -> {
                    loginViewModel.isAvatar = isAvatar
                    viewModel.flowRouter.navigate(InstagramLogin())
                }
                is PickerAction.PickPhoto -> {
                    viewModel.changePhoto(action.photo, isAvatar)
                    // Leaves the photo list and the Instagram login page under it, back to Edit profile.
                    viewModel.flowRouter.backTo(ProfileEditScreen())
                    Unit
                }
            }
        }

        // Each emission is a complete list, so the adapter's items are replaced wholesale and
        // fully rebound rather than diffed.
        viewModel.photosLiveData.observe(viewLifecycleOwner, Observer { photos ->
            photos?.let {
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })

        // Each new top inset value resizes the header's status-bar area. Observing with the view
        // lifecycle stops these updates once the view is gone.
        apiService.topInsetFlow.asLiveData().observe(viewLifecycleOwner, Observer { statusBarHeight ->
            statusBarHeight?.let {
                createComponent().headerComponent.setStatusBarHeight(it)
            }
        })
    }

    override fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createComponent() = binding
}
