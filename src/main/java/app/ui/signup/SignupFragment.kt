/*
 * Shows a signup screen built from a lazily created SignupUi and passes email and password edits
 * to SignupViewModel. It also reflects the view model's state back onto the screen:
 * continueAvailable picks the button background, continueClickable toggles clicking, loading swaps
 * the button label for a progress indicator, and emailChecked opens the check-email screen.
 * Profile data and a photo are read from the fragment arguments and handed to the view model's
 * next call with a SignupSubmitAction. Inset values from ActivityCounter set the status bar
 * background height and the bottom margin of the button layout.
 */
package app.ui.signup

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.videochat.olivelite.R
import app.health.model.Photo
import app.lifecycle.ActivityCounter
import app.analytics.AnalyticsTracker
import app.flow.CheckEmailScreen
import app.profile.usecase.UpdateProfileInteractor
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import app.ui.views.setAfterTextChanged
import org.jetbrains.anko.dip
import unnamed.BooleanStateObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignupFragment : BaseFragment<SignupUi>() {

    /**
     * One SignupUi per fragment instance. ui() and createComponent return this same object, so the
     * view built by rootView and the widgets used in onViewCreated are the same.
     */
    private val binding by lazy { SignupUi() }

    /**
     * Built once, so every createView call returns the same View.
     */
    private val rootView by lazy {
        ui().createView(createAnkoContext(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PROFILE_DATA = "profile_data"
        private const val ARG_PROFILE_DATA_PHOTO = "profile_data_photo"
        const val REQUEST_CODE = 0
    }

    val viewModel: SignupViewModel by viewModel()

    private val insetsProvider: ActivityCounter by inject()

    private val analytics: AnalyticsTracker by inject()

    /**
     * Null when there are no arguments or the key is absent. A value of another type would make
     * the cast throw.
     */
    private val profileData by lazy {
        arguments?.getSerializable(ARG_PROFILE_DATA) as UpdateProfileInteractor.Params?
    }

    private val profilePhoto by lazy {
        arguments?.getSerializable(ARG_PROFILE_DATA_PHOTO) as Photo?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved values are restored before the text listeners are attached, so this setText
        // cannot trigger onSetEmail or onSetPassword.
        binding.emailInputView.setText(viewModel.email.value)
        binding.passInputView.setText(viewModel.password.value)
        binding.logo.setOnClickListener { viewModel.back() }
        binding.emailInputView.setAfterTextChanged {
            viewModel.onSetEmail(binding.emailInputView.text.toString())
        }
        binding.passInputView.setAfterTextChanged {
            viewModel.onSetPassword(binding.passInputView.text.toString())
        }
        binding.continueView.setOnClickListener {
            // profileData and profilePhoto may both be null here.
            viewModel.next(profileData, profilePhoto, SignupSubmitAction(this))
        }
        viewModel.continueAvailable.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.continueView.setBackgroundResource(R.drawable.bg_button_available)
            } else {
                binding.continueView.setBackgroundResource(R.drawable.bg_button_unavailable)
            }
        })
        viewModel.continueAvailable.observe(viewLifecycleOwner, BooleanStateObserver<Boolean>(3, this))

        viewModel.continueClickable.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.continueView.isClickable = true
            } else {
                binding.continueView.isClickable = false
            }
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.continueProgress.visibility = View.VISIBLE
                // The label is cleared while loading so that only the progress indicator shows
                // inside the button.
                binding.continueView.text = ""
            } else {
                binding.continueProgress.visibility = View.GONE
                binding.continueView.text = getString(R.string.v01signup_create_account_button)
            }
        })

        viewModel.emailChecked.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Falls back to an empty email when the value is null.
                viewModel.router.navigateTo(CheckEmailScreen(viewModel.email.value ?: ""))
            }
        })

        // The flow is observed as LiveData tied to the view lifecycle, and null insets are
        // skipped. The params are reassigned so that the new height is applied.
        insetsProvider.topInsetFlow.asLiveData().observe(viewLifecycleOwner, Observer {
            it?.let {
                val params = binding.statusBarBg.layoutParams as ConstraintLayout.LayoutParams
                params.height = it
                binding.statusBarBg.layoutParams = params
            }
        })
    }

    fun initViews() {}

    override fun createView(): View {
        return rootView
    }

    fun ui(): SignupUi {
        return binding
    }

    override fun createComponent() = ui()

    init {
        // Keeps the button layout above the navigation bar
        lifecycleScope.launchWhenStarted {
            // Runs once the lifecycle reaches STARTED. Example: at density 2, dip(10) is 20 px,
            // and a bottomInset of 48 px gives a bottom margin of 68 px.
            val signupUi = ui()
            val bottomInset = insetsProvider.bottomInset
            val params = signupUi.buttonLayout.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = signupUi.buttonLayout.context.dip(10) + bottomInset
        }
        // Launched in init, so the analytics call happens once per fragment instance, when the
        // lifecycle reaches CREATED.
        lifecycleScope.launchWhenCreated {
            analytics.showRegAuthInfo()
        }
    }

}
