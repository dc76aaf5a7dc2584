/*
 * Logs a debug line, then invokes the profile-loading interactor through callWithDefaultContext.
 */
package app.ui.screens

import app.ui.views.callWithDefaultContext
import app.ui.views.logDebug
import kotlinx.coroutines.CoroutineScope

suspend fun refreshProfile(scope: CoroutineScope, viewModel: ActivityViewModel) {
  scope.logDebug(viewModel.logTag, "loadProfileInteractor")
  viewModel.loadProfileInteractor.callWithDefaultContext()
}
