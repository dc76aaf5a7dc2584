/*
 * Runs the forgot-password screen: it builds the view from ForgotPasswordUi, passes email edits
 * and button taps to ForgotPasswordModel, and shows the model's LiveData as the continue button's
 * enabled state and as toasts. The UI component and its view sit in lazy holders, so each is built
 * once and every createComponent() call returns the same instance. A coroutine follows the
 * keyboard flow and lifts the bottom buttons by the keyboard height.
 */
package app.screens.start.recovery.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.analytics.AnalyticsTracker
import app.lifecycle.ActivityCounter
import app.ui.base.BaseFragment
import app.ui.views.setAfterTextChanged
import app.ui.views.createAnkoContext
import app.ui.views.showKeyboard
import com.videochat.olivelite.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment: BaseFragment<ForgotPasswordUi>() {
  /**
   * Both createComponent() and createView() read lazy holders, so the many calls in the listeners
   * below reach the same views instead of building new ones.
   */
  override fun createComponent() = ui.value
  private val ui = lazy { ForgotPasswordUi() }

  override fun createView() = view.value
  private val view = lazy {
    createComponent().createView(createAnkoContext())
  }

  private val userSession: ActivityCounter by inject()
  private val accountInfo: AnalyticsTracker by inject()

  val viewModel: ForgotPasswordModel by viewModel()
  
  override fun onViewDestroyed() { }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    initListeners()
    initViews()
  }

  private fun initListeners() {
    // Keeps the bottom buttons offset in sync with the session state
    launch {
      // Applies the current height first, so the buttons are placed correctly before the first
      // value arrives from the flow.
      if (userSession.isKeyboardVisible()) {
        createComponent().showButtons(userSession.getKeyboardHeight())
      }
      // A false value resets the padding to 0, putting the buttons back at the bottom.
      userSession.getKeyboardVisibleFlow().collect { hasLogin ->
        if (hasLogin) createComponent().showButtons(userSession.getKeyboardHeight())
        else createComponent().showButtons(0)
      }
    }
    createComponent().emailInputView.setAfterTextChanged {
      // Any non-empty text counts as valid, with no email format check here; for example, "a"
      // enables continue.
      viewModel.validState.postValue(it.isNotEmpty())
    }
    createComponent().backView.setOnClickListener {
      accountInfo.onForgotPasswordBackBtnClick()
      activity?.onBackPressed()
    }
    createComponent().continueView.setOnClickListener {
      viewModel.recoverPassword(createComponent().emailInputView.text.toString())
    }
  }

  private fun initViews() {
    createComponent().emailInputView.showKeyboard()
    // This observer and the validState observer both set the same flag, so the later update
    // decides whether continue is enabled.
    viewModel.loading.observe(viewLifecycleOwner, Observer {
        createComponent().continueView.isEnabled = !it
    })
    viewModel.validState.observe(viewLifecycleOwner, Observer {
        createComponent().continueView.isEnabled = it
    })
    // failureEvent is raised both for an unavailable email and for a Taken result, and both show
    // the same text.
    viewModel.failureEvent.observe(viewLifecycleOwner, Observer {
      showToast(getString(R.string.account_exist))
    })
    viewModel.errorEvent.observe(viewLifecycleOwner, Observer {
      showToast(getString(R.string.unknown_error))
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    const val INITIAL_INDEX = 0
  }
}
