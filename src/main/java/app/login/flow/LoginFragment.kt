/*
 * Runs the login screen: it builds the view once from LoginScreenUi, sends the screen's inputs and
 * taps to LoginViewModel, and renders what the view model publishes. Text edits and plain taps go
 * straight to the view model. The social buttons use separate listener classes, which reach back
 * through the public screenTag, sessionManager and socialLogin. The view model's loginState drives
 * a single loading dialog and the error dialogs, and its providers list decides which social
 * buttons appear. Two ActivityCounter flows drive the social buttons container and the height of
 * the status bar background.
 */
package app.login.flow

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.ui.views.DeviceInfo
import app.ui.views.setAfterTextChanged
import app.analytics.AnalyticsTracker
import app.ui.views.createAnkoContext
import app.auth.login.SocialLoginManager
import d.a.a.o.model.LoginMethod
import app.lifecycle.ActivityCounter
import app.ui.views.setVisible
import app.ui.views.hideKeyboard
import app.ui.base.BaseFragment
import app.ui.dialog.BlankDialog
import app.ui.dialog.IncorrectEmailDialog
import app.ui.dialog.TooYoungDialog
import app.login.LoginCompleteEvent
import app.login.LoginDismissEvent
import app.login.LoginErrorEvent
import app.login.LoginEvent
import app.login.LoginLoadingEvent
import app.login.PrivacyClickableSpan
import app.login.TermsClickableSpan
import com.video.chat.network.ServerErrors
import com.video.chat.remote.RestError
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.StateObserver

class LoginFragment : BaseFragment<LoginScreenUi>() {
    /**
     * Public because GoogleClickListener and SnapClickListener read it as the tag they pass to
     * logDebug.
     */
    val screenTag = "LoginFragment"

    /**
     * Lazy and held in a field, so every createComponent() call returns this same LoginScreenUi;
     * the observers below depend on that to reach the views that rootView built.
     */
    private val screenUi by lazy { LoginScreenUi() }

    override fun createComponent(): LoginScreenUi = screenUi

    /**
     * Built on the first createView call and then kept, so later calls return the same view tree.
     */
    private val rootView by lazy { createComponent().createView(createAnkoContext(this)) }

    val viewModel: LoginViewModel by viewModel()

    /**
     * Public, as socialLogin is, because the click listener classes call it through the fragment.
     */
    val sessionManager: AnalyticsTracker by inject()
    private val settingsRepo : ActivityCounter by inject()
    val socialLogin : SocialLoginManager by inject()
    private val appSettings : DeviceInfo by inject()

    /**
     * The one loading dialog now on screen, or null; only the loginState observer creates and
     * clears it.
     */
    private var loadingDialog2: BlankDialog? = null

    /**
     * Shows each social button only when its method is in the list, so a list holding only GOOGLE
     * hides the Snap and Facebook buttons. A null list leaves every button as it was.
     */
    private val providers = Observer<List<LoginMethod>>{
        if (it != null) {
            createComponent().snapButton.setVisible(it.contains(LoginMethod.SNAP))
            createComponent().facebookButton.setVisible(it.contains(LoginMethod.FB))
            createComponent().googleButton.setVisible(it.contains(LoginMethod.GOOGLE))
        }
    }

    private val loginState = Observer<LoginEvent?>{
        if (it != null) {
            when(it){
                is LoginLoadingEvent -> {
                    // This check stops repeated loading events from stacking a second dialog over
                    // the first.
                    if (loadingDialog2 == null){
                        loadingDialog2 = BlankDialog()
                            .apply {
                                showSafely(this@LoginFragment.childFragmentManager)
                            }
                    }
                }
                is LoginDismissEvent, is LoginCompleteEvent -> {
                    // When no dialog is showing, dismiss and complete events do nothing.
                    loadingDialog2?.apply {
                        dismiss()
                        loadingDialog2 = null
                    }
                }
                is LoginErrorEvent -> {
                    // An error first ends the tracker's loading and removes the loading dialog,
                    // then picks at most one error dialog below.
                    sessionManager.stopLoading()
                    loadingDialog2?.apply {
                        dismiss()
                        loadingDialog2 = null
                    }
                    when {
                        // Code 461 (from RetrofitRunner: MatchingLimitsSpent) shows TooYoungDialog.
                        // Other errors show IncorrectEmailDialog, except UserBanedTemp, which shows
                        // nothing here.
                        it.error is ServerErrors.MatchingLimitsSpent || it.error is RestError
                            && (it.error as RestError).code == 461 -> {
                            TooYoungDialog()
                                .apply {
                                    withCallback { }
                                    showSafely(this@LoginFragment.childFragmentManager)
                                }
                        }
                        it.error !is ServerErrors.UserBanedTemp ->{
                            IncorrectEmailDialog()
                                .apply {
                                    withCallback { }
                                    showSafely(this@LoginFragment.childFragmentManager)
                                }

                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val defaultPosition = 0
    }

    override fun onBackPressed(): Boolean {
        sessionManager.back()
        return false
    }

    /**
     * Results go to viewModel.socialLogin rather than to the socialLogin field that the click
     * listeners call login on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.socialLogin.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager.onViewReady()
        with(createComponent()) {
            // Seeds the inputs with the hint values the view model holds right now; these are read
            // once here, not observed.
            emailInputView.setText(viewModel.emailHint.value)
            passInputView.setText(viewModel.passwordHint.value)

            titleView.setOnClickListener { viewModel.onTitleClick() }
            logoImage.setOnClickListener { it.hideKeyboard() }
            closeButton.setOnClickListener { viewModel.onBackClick() }
            forgotPasswordView.setOnClickListener { viewModel.onForgotPasswordClick() }
            // Every text change goes to the view model, and the fragment keeps no input state of
            // its own.
            emailInputView.setAfterTextChanged { viewModel.onEmailChanged(it) }
            passInputView.setAfterTextChanged { viewModel.onPasswordChanged(it) }
            continueButton.setOnClickListener { viewModel.onContinueClick() }
            facebookButton.setOnClickListener(FacebookLoginClickListener(this@LoginFragment))
            snapButton.setOnClickListener(SnapClickListener(this@LoginFragment))
            googleButton.setOnClickListener(GoogleClickListener(this@LoginFragment))

            val onPrivacyClick = { viewModel.onPrivacyClick() }
            val onTermsClick = { viewModel.onTermsClick() }
            val privacyText = root.context.getString(R.string.login_privacy_policy)
            val termsText = root.context.getString(R.string.login_terms)
            // The formatted string must contain both termsText and privacyText, because indexOf
            // below finds each by its first occurrence; a missing one returns -1, which gives a
            // negative span start.
            val privacyTermsText = root.context.getString(R.string.login_bottom_privacy_terms, termsText, privacyText)
            val builder = SpannableStringBuilder(privacyTermsText)
            // Sets the base colour for the whole line; the link-colour spans added next cover only
            // the two phrases.
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#849db7")), 0, builder.length, 0)
            val termsStart = privacyTermsText.indexOf(termsText)
            // Each span ends at start plus length, end exclusive: terms text 5 characters long
            // found at index 7 covers 7 up to 12.
            builder.setSpan(TermsClickableSpan(onTermsClick), termsStart, termsText.length + termsStart, 0)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#0ebbf4")), termsStart, termsText.length + termsStart, 0)
            val privacyStart = privacyTermsText.indexOf(privacyText)
            builder.setSpan(PrivacyClickableSpan(onPrivacyClick), privacyStart, privacyText.length + privacyStart, 0)
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#0ebbf4")), privacyStart, privacyText.length + privacyStart, 0)
            // LinkMovementMethod passes taps on the text to the clickable spans; without it the
            // terms and privacy phrases would not respond.
            termsView.movementMethod = LinkMovementMethod.getInstance()
            termsView.setText(builder, TextView.BufferType.SPANNABLE)

            // These observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and are added again on each onViewCreated.
            viewModel.loginState.observe(viewLifecycleOwner, loginState)
            viewModel.providers.observe(viewLifecycleOwner, providers)
            viewModel.continueAvailable.observe(viewLifecycleOwner, StateObserver<Boolean>(3, this@LoginFragment))

            // Shows the social buttons container when the flow emits true and hides it on false.
            settingsRepo.getKeyboardVisibleFlow().asLiveData().observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    socialButtonsContainer.setVisible(it)
                }
            })
            // Sets the status bar background's height to the emitted top inset; the cast requires
            // statusBarBg to sit inside a LinearLayout.
            settingsRepo.topInsetFlow.asLiveData().observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    val params = statusBarBg.layoutParams as LinearLayout.LayoutParams
                    params.height = it
                    statusBarBg.layoutParams = params
                }
            })
        }
    }

    override fun onViewDestroyed() {

    }

    override fun createView(): View {
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
