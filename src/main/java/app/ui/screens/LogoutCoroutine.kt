/*
 * Logs whether the stored auth token is empty, then runs the logout interactor only when a token
 * is present. The auth data is read twice.
 */
package app.ui.screens

import app.ui.views.callWithDefaultContext
import app.ui.views.logDebug
import kotlinx.coroutines.CoroutineScope

suspend fun logout(scope: CoroutineScope, viewModel: ActivityViewModel) {
  scope.logDebug(viewModel.logTag,
      "logout localProfileStore.getAuthData is empty: " + viewModel.localProfileStore.getAuthData().token.isNullOrEmpty())
  if (!viewModel.localProfileStore.getAuthData().token.isNullOrEmpty()) {
    viewModel.logoutInteractor.callWithDefaultContext()
  }
}
