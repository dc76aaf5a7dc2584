/*
 * Avatar taps are tracked, then the fragment's flow router opens a PreviewUserScreen for the
 * profile captured at construction, wrapped in ScreensFlow and ProfileFlowScreen.
 */
package app.profile.user

import android.view.View
import app.flow.ScreensFlow
import app.flow.PreviewUserScreen
import app.flow.ProfileFlowScreen
import app.profile.model.Profile

internal class AvatarClickListener(
        private val fragment: ProfileFragment,
        private val profile: Profile
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.settings.trackAvatarClick()
        fragment.viewModel.flowRouter.launchScreen(ProfileFlowScreen(ScreensFlow(PreviewUserScreen(profile.id))))
    }
}
