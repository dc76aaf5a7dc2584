/*
 * Runs the reset password screen. It builds the view from ResetPasswordUi and hands every edit of
 * the two password fields to ResetPasswordViewModel, which then re-validates. It reacts to the
 * ViewModel's LiveData by toggling the continue button, showing SomethingWrongDialog or leaving
 * the screen. On continue, the token from the fragment arguments and the typed password go to
 * ResetPasswordLoginCoroutine.
 */
package app.start.resetpassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.ui.dialog.SomethingWrongDialog
import app.lifecycle.ActivityCounter
import app.analytics.AnalyticsTracker
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import app.ui.views.setAfterTextChanged
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPasswordFragment : BaseFragment<ResetPasswordUi>() {


    /** VIEWMODEL */

    private val viewModel by viewModel<ResetPasswordViewModel>()

    private val ui by lazy { ResetPasswordUi() }

    override fun createComponent(): ResetPasswordUi = ui
    override fun onViewDestroyed() {
    }

    private val passwordRepo by inject<ActivityCounter>()
    /**
     * The view tree is built on first access and reused afterwards. Building it is what fills ui's
     * lateinit view fields, so the code in onViewCreated depends on createView having run first.
     */
    private val rootView by lazy { createComponent().createView(createAnkoContext(this)) }

    private val resetToken by lazy {
        // This is null when the fragment has no arguments or holds no string under this key, and
        // it is read only once.
        arguments?.getString("reset_pass_token")
    }

    private val accountRepo by inject<AnalyticsTracker>()

    override fun createView(): View = rootView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Moves the bottom buttons by the current height and follows later changes
        launch {
            // This covers a keyboard that is already open when the view is created. The flow below
            // then maps true to the current height and false to 0.
            if (passwordRepo.isKeyboardVisible())
                ui.setBottomButtonsVisibility(passwordRepo.getKeyboardHeight())
            passwordRepo.getKeyboardVisibleFlow().collect { ui.setBottomButtonsVisibility(if (it) passwordRepo.getKeyboardHeight() else 0) }
        }

        ui.backView.setOnClickListener { requireActivity().onBackPressed() }

        ui.passInputView.setAfterTextChanged {
            // offer does not suspend. The actor reads both LiveData values when it runs, so it
            // checks the latest text of both fields.
            viewModel.passwordText.value = it
            viewModel.validationJob.offer(Unit)
        }
        ui.confirmPassInputView.setAfterTextChanged {
            viewModel.confirmText.value = it
            viewModel.validationJob.offer(Unit)
        }

        // Continue sends the new password with the reset token (POST /updatePassword); without a
        // token it shows SomethingWrongDialog.
        ui.continueView.setOnClickListener {
            val token = resetToken ?: return@setOnClickListener SomethingWrongDialog().showSafely(childFragmentManager)
            // This is launched in viewModelScope rather than a view scope, so the request outlives
            // the view and is cancelled only when the ViewModel is cleared. The password is passed
            // untrimmed.
            viewModel.viewModelScope.launch { ResetPasswordLoginCoroutine(viewModel, token, ui.passInputView.text.toString())(this) }
        }

        // Observing with viewLifecycleOwner stops the updates once the view is destroyed.
        viewModel.isContinueEnabled.observe(viewLifecycleOwner, Observer {
            ui.continueView.isEnabled = it
        })
        viewModel.passwordChangedEvent.observe(viewLifecycleOwner, Observer {

        })

        // A refused change (a used or stale link) says so; continue is off while the change is sent.
        viewModel.loginFailed.observe(viewLifecycleOwner, Observer { SomethingWrongDialog().showSafely(childFragmentManager) })
        // continueView.isEnabled is also written by the isContinueEnabled and continueEnabled
        // observers, so whichever emits last decides its state. For example, isLoading false
        // re-enables the button even after a failed validation.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { ui.continueView.isEnabled = !it })

        viewModel.navigateEvent.observe(viewLifecycleOwner, Observer {
            requireActivity().onBackPressed()
        })

        viewModel.continueEnabled.observe(viewLifecycleOwner, Observer { enabled ->
            ui.continueView.apply {
                isEnabled = enabled
            }
        })
        viewModel.finishEvent.observe(viewLifecycleOwner, Observer { requireActivity().finish() })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
