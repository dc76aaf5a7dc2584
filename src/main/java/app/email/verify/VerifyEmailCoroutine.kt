/*
 * Confirms an email: if the address differs from the current user's, it updates the email and
 * awaits the result; otherwise it asks whether the profile is complete.
 */
package app.email.verify

import app.profile.usecase.UpdateEmailInteractor
import app.flow.CheckEmailScreen
import app.ui.views.asyncWithDefaults

class VerifyEmailCoroutine(
  private val viewModel: FeatureStoreImpl,
  private val email: String
) {
  suspend operator fun invoke() {
    val profileReady = if (email != viewModel.currentUser().email) {
      viewModel.updateEmailInteractor
          .asyncWithDefaults(UpdateEmailInteractor.Params(email)).await()
    } else {
      viewModel.profileGateway
          .isProfileComplete()
    }
    if (profileReady) {
      viewModel.router.navigateTo(CheckEmailScreen(email))
    } else {
      // A false result posts true so observers show the error.
      viewModel.verifyErrorLiveData.value = true
    }
  }
}
