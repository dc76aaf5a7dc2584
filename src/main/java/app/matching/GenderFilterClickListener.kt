/*
 * Click handler that records the current gender filter on the user session. Once ensureConnected
 * runs its block, it starts matching if the start-matching permissions are already held. Otherwise
 * it shows a rationale dialog or requests those permissions.
 */
package app.matching

import android.view.View
import app.ui.views.logDebug
import permissions.dispatcher.PermissionUtils

class GenderFilterClickListener(private val fragment: MatchingFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val gender = fragment.viewModel.matchingFilter.value?.gender
        // A null filter, or any gender other than Male or Female, is recorded as "all".
        val genderFilter = when (gender) {
            app.matching.model.Gender.Male -> "male"
            app.matching.model.Gender.Female -> "female"
            else -> "all"
        }
        fragment.userSession.saveGenderFilter(genderFilter)
        // The permission checks run only inside the block passed to ensureConnected, with null as
        // the first argument.
        fragment.ensureConnected(null) {
            fragment.logDebug(fragment.logTag, "tapToStartView click")
            val permissions = START_MATCHING_PERMISSIONS
            when {
                PermissionUtils.hasSelfPermissions(
                        fragment.requireActivity(),
                        *permissions
                ) -> {
                    fragment.logDebug(fragment.logTag, "startMatching")
                    fragment.viewModel.startMatchingSignal.offer(Unit)
                }
                // After an earlier denial, the rationale dialog offers a retry bound to this
                // fragment; otherwise the system request is made with request code 3.
                PermissionUtils.shouldShowRequestPermissionRationale(fragment, *permissions) ->
                    fragment.showRationaleDialog(
                            CameraAudioPermissionRetry(
                                    fragment
                            )
                    )
                else -> fragment.requestPermissions(permissions, 3)
            }
        }
    }
}
