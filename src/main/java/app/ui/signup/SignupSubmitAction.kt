/*
 * Replaces navigation with a new root start flow whose command list forwards to the login screen.
 * The action uses the router of the fragment's view model and is called as a no-argument function.
 */
package app.ui.signup

import app.flow.LoginScreen
import app.flow.ScreensFlow
import app.flow.Start
import app.flow.StartFlowScreen
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward

class SignupSubmitAction(private val signupFragment: SignupFragment) : () -> Unit {

    override fun invoke() {
        with(signupFragment.viewModel) {
            router.newRootFlow(
                StartFlowScreen(
                    ScreensFlow(Start(), arrayOf<Command>(Forward(LoginScreen(), true)))
                )
            )
        }
    }

}
