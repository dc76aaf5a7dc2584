/*
 * Drives the login welcome screen: it shows one button per available login method, starts email
 * signup or a social login on tap, and reacts to login events from StartViewModel. Two LiveData
 * observers are registered in onViewCreated against the view lifecycle. The event observer owns
 * the loadingDialog reference: a loading event creates the dialog once, and dismiss, complete and
 * error events close it and set it back to null. An error event then shows TooYoungDialog,
 * SomethingWrongDialog or nothing. The bottom text gets clickable spans that open the terms or
 * privacy page in a new flow.
 */
package app.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.video.chat.network.ServerErrors
import com.video.chat.remote.RestError
import com.videochat.olivelite.R
import app.ui.base.BaseFragment
import app.ui.dialog.BlankDialog
import app.ui.dialog.NoInternetDialog
import app.ui.dialog.SomethingWrongDialog
import app.ui.dialog.TooYoungDialog
import app.ui.views.DeviceInfo
import app.ui.views.createAnkoContext
import app.ui.views.logDebug
import app.ui.views.setVisible
import app.analytics.AnalyticsTracker
import app.auth.login.SocialLoginManager
import app.flow.LoginScreen
import app.flow.ScreensFlow
import app.flow.SetSignupData
import app.flow.SharedFlow
import app.flow.WebContentScreen
import d.a.a.o.model.LoginMethod
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.DialogDismissAction

class LoginFragment : BaseFragment<LoginWelcomeLayout>() {

    /**
     * Log tag used by the three social login click listeners.
     */
    private val TAG = "StartFragment"
    /**
     * Created once per fragment instance; createComponent hands out this same layout object.
     */
    private val binding by lazy { LoginWelcomeLayout() }
    /**
     * Every click listener reports its tap through this tracker before acting.
     */
    private val userRepository: AnalyticsTracker by inject()
    private val loginService: SocialLoginManager by inject()
    private val viewModel: StartViewModel by viewModel()
    /**
     * Not private, because SupportEmailHandler reads appInfo.appVersion through the fragment.
     */
    val appInfo: DeviceInfo by inject()

    companion object {
        const val REQUEST_NONE = 0
    }

    /**
     * A null list leaves the buttons as they are; otherwise each button is visible only if its
     * method is listed, so [EMAIL, GOOGLE] shows the email and Google buttons and hides the
     * Snapchat and Facebook ones.
     */
    private val loginMethodsObserver = androidx.lifecycle.Observer<List<LoginMethod>?> {
        it?.let {
            binding.btnLoginEmail.setVisible(it.contains(LoginMethod.EMAIL))
            binding.btnLoginSnapChat.setVisible(it.contains(LoginMethod.SNAP))
            binding.btnLoginFacebook.setVisible(it.contains(LoginMethod.FB))
            binding.btnLoginGoogle.setVisible(it.contains(LoginMethod.GOOGLE))
        }
    }

    private val eventObserver = androidx.lifecycle.Observer<LoginEvent> {
        when (it) {
            // A null value from the LiveData is ignored.
            null -> {}
            is LoginLoadingEvent -> {
                /** show loading dialog */
                if (loadingDialog == null) {
                    // Repeated loading events while a dialog is open do not stack a second dialog.
                    loadingDialog = BlankDialog()
                    loadingDialog?.showSafely(childFragmentManager)
                }
            }
            is LoginDismissEvent, is LoginCompleteEvent -> {
                /** hide loading dialog */
                loadingDialog?.dismiss()
                // Clearing the reference lets the next LoginLoadingEvent create a fresh dialog.
                loadingDialog = null
            }
            is LoginErrorEvent -> {
                /** Show Error message */
                loadingDialog?.dismiss()
                loadingDialog = null

                // RetrofitRunner reports HTTP 461 as ServerErrors.MatchingLimitsSpent.
                (it.error as? RestError ?: (it.error as? ServerErrors.MatchingLimitsSpent)?.let { RestError(461, null) })?.let {
                    if (it.code == 461) {
                        val dialog = TooYoungDialog()
                        dialog.withCallback(DialogDismissAction.dismissIt)
                        dialog.showSafely(childFragmentManager)
                        // Returning here keeps the generic error dialog from also showing.
                        return@Observer
                    }
                }

                // Show try again dialog
                if (it.error !is ServerErrors.UserBanedTemp) {
                    // Reached for every error except UserBanedTemp, null included; UserBanedTemp
                    // gets no dialog at all here. The confirm button opens a support email through
                    // SupportEmailHandler.
                    val dialog = SomethingWrongDialog()
                    dialog.onConfirm = SupportEmailHandler(this)
                    dialog.showSafely(childFragmentManager)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results received by this fragment are forwarded to the view model's
        // loginManager.
        viewModel.loginManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewDestroyed() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are fields, so the same instances are registered again when the view is
        // recreated.
        viewModel.events.observe(viewLifecycleOwner, eventObserver)

        viewModel.loginMethods.observe(viewLifecycleOwner, loginMethodsObserver)


        binding.btnLoginEmail.setOnClickListener {
            userRepository.trackEmailLoginClick()
            // The first lambda shows the no-internet dialog; the second runs the real action.
            ensureConnected({
                val dialog = NoInternetDialog()
                dialog.withCallback(CancelDialogAction)
                dialog.showSafely(childFragmentManager)
            }, {
                // Email goes to the signup-data screen rather than to loginService.
                viewModel.flowRouter.navigateTo(SetSignupData())
            })
        }


        binding.btnLoginFacebook.setOnClickListener {
            logDebug(TAG, "btnLoginFacebook")
            userRepository.trackFacebookLoginClick()
            ensureConnected({
                val dialog = NoInternetDialog()
                dialog.withCallback(CloseDialogAction)
                dialog.showSafely(childFragmentManager)
            }, {
                // The fragment itself is passed, and its onActivityResult forwards results to
                // loginManager.
                loginService.login(LoginMethod.FB, this)
            })
        }

        binding.btnLoginSnapChat.setOnClickListener {
            logDebug(TAG, "btnLoginSnapChat")
            userRepository.trackSnapLoginClick()
            ensureConnected({
                val dialog = NoInternetDialog()
                dialog.withCallback(DismissDialogAction)
                dialog.showSafely(childFragmentManager)
            }, {
                loginService.login(LoginMethod.SNAP, this)
            })
        }

        binding.btnLoginGoogle.setOnClickListener {
            logDebug(TAG, "btnLoginGoogle")
            userRepository.trackGoogleLoginClick()
            ensureConnected({
                val dialog = NoInternetDialog()
                dialog.withCallback(HideDialogAction)
                dialog.showSafely(childFragmentManager)
            }, {
                loginService.login(LoginMethod.GOOGLE, this)
            })
        }

        binding.haveAccount.setOnClickListener {
            userRepository.trackHaveAccountClick()
            // Opening the existing-account screen does not check connectivity.
            viewModel.flowRouter.navigateTo(LoginScreen())
        }

        // Opens the privacy page as a web-content screen inside a new shared flow.
        val privacyAction: () -> Unit = {
            userRepository.trackPrivacyClick("login_screen")
            viewModel.flowRouter.startFlow(SharedFlow(ScreensFlow(
                WebContentScreen(R.string.login_privacy_policy, R.string.web_url_privacy)
            )))
        }

        val termsAction: () -> Unit = {
            userRepository.trackTermsClick("login_screen")
            viewModel.flowRouter.startFlow(SharedFlow(
                ScreensFlow(
                    WebContentScreen(
                        R.string.login_terms,
                        R.string.web_url_terms_of_use
                    )
                )
            ))
        }

        val privacy = binding.rootView.context.getString(R.string.login_privacy_policy)
        val terms = binding.rootView.context.getString(R.string.login_terms)


        // The template receives terms first, then privacy; the span ranges below are found by
        // searching for these same strings.
        val privacyTerm = binding.rootView.context.getString(R.string.start_bottom_privacy_terms, terms, privacy)
        val spannableText: SpannableStringBuilder = SpannableStringBuilder(privacyTerm).apply {
            // The whole text gets white first, and the two link ranges then get their own color
            // span.
            setSpan(ForegroundColorSpan(Color.WHITE), 0, this.length, 0)
            // indexOf returns the first match; the text must contain terms, because -1 would make
            // setSpan reject the range. For example, a match at 10 with a length of 12 covers 10
            // to 22.
            val termsIndexOf = privacyTerm.indexOf(terms)
            setSpan(TermsClickableSpan(termsAction), termsIndexOf, termsIndexOf + terms.length, 0)
            setSpan(ForegroundColorSpan(Color.parseColor("#0ebbf4")), termsIndexOf, termsIndexOf + terms.length, 0)

            val privacyIndexOf = privacyTerm.indexOf(privacy)
            setSpan(PrivacyClickableSpan(privacyAction), privacyIndexOf, privacyIndexOf + privacy.length, 0)
            setSpan(ForegroundColorSpan(Color.parseColor("#0ebbf4")), privacyIndexOf, privacyIndexOf + privacy.length, 0)

        }

        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        binding.tvPrivacyAndTerms.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyAndTerms.setText(spannableText, TextView.BufferType.SPANNABLE)


    }

    /**
     * Returns the lazily built layout, so every call gets the same instance.
     */
    override fun createComponent(): LoginWelcomeLayout {
        return binding
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
