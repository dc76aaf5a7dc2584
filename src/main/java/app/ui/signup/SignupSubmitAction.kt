package app.ui.signup

import app.flow.LoginScreen
import app.flow.ScreensFlow
import app.flow.Start
import app.flow.StartFlowScreen
import d.h.a.a.e
import d.h.a.a.g

class SignupSubmitAction(private val signupFragment: SignupFragment) : () -> Unit {

    /**
     * Starts a new start flow whose only screen entry is the login screen.
     */
    override fun invoke() {
        with(signupFragment.viewModel) {
            router.executeCommand(
                StartFlowScreen(
                    ScreensFlow(Start(), arrayOf<e>(g(LoginScreen(), true)))
                )
            )
        }
    }

}
