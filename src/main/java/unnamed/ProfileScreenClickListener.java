/*
 * Click handler for the profile screen's three buttons, acting on the ProfileFragment given as
 * owner. Each branch logs the click through the fragment's settings before it acts. Kind 0 starts
 * the profile-edit flow and kind 1 the settings flow, each wrapped in a ScreensFlow with no extra
 * commands. Kind 2 shows the subscription purchase dialog, and other kinds throw a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.flow.ProfileEditScreen;
import app.flow.ProfileFlowScreen;
import app.flow.ScreensFlow;
import app.flow.SettingsFlow;
import app.flow.SettingsMain;
import app.profile.user.ProfileFragment;
import app.subscription.buy.BuySubscriptionFragment;
import com.github.terrakok.cicerone.Command;

/** Click handlers of the profile screen; {@code kind} selects the action. */
public final class ProfileScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ProfileScreenClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            ((ProfileFragment) this.owner).getSettings().logEditProfileClick();
            ((ProfileFragment) this.owner).getViewModel().getRouter().startFlow(new ProfileFlowScreen(new ScreensFlow(new ProfileEditScreen(), new Command[0])));
        } else if (kind == 1) {
            ((ProfileFragment) this.owner).getSettings().logSettingsClick();
            ((ProfileFragment) this.owner).getViewModel().getRouter().startFlow(new SettingsFlow(new ScreensFlow(new SettingsMain(), new Command[0])));
        } else if (kind == 2) {
            ((ProfileFragment) this.owner).getSettings().logSubscriptionClick();
            // "profile_start_screen_btn" is passed with two nulls. The dialog then goes into the
            // fragment's child FragmentManager through showSafely, so it follows the profile
            // screen's lifecycle.
            BuySubscriptionFragment dialog = BuySubscriptionFragment.Companion.newInstance(null, null, "profile_start_screen_btn");
            FragmentManager childFragmentManager = ((ProfileFragment) this.owner).getChildFragmentManager();
            dialog.showSafely(childFragmentManager);
        } else {
            throw null;
        }
    }
}
