/*
 * Dispatches clicks on the edit-profile screen for the EditProfileFragment given as owner, with
 * kind choosing the action. Kind 0 goes back, kind 2 starts the locations flow, kind 3 opens a
 * preview of the stored profile and kind 1 handles the avatar area. Each branch logs through the
 * fragment's navigator before it acts. The avatar branch reads the current profile state. It then
 * shows either a moderation dialog or an update dialog whose three photo options are wired to
 * PhotoOptionClickHandler kinds 0, 1 and 2.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.views.ViewsKt;
import app.data.repository.local.LocalProfileStore;
import app.flow.LocationsScreen;
import app.flow.PreviewUserScreen;
import app.flow.ScreensFlow;
import app.flow.SharedFlow;
import app.profile.model.Profile;
import app.ui.dialog.DialogUpdateAvatar;
import app.ui.dialog.AvatarModerationDialog;
import app.ui.dialog2.BaseDialog;
import app.profile.edit.EditProfileFragment;
import app.profile.edit.EditProfileViewModel;
import com.github.terrakok.cicerone.Command;

import java.util.Objects;

/** Click handlers of the edit-profile screen; {@code kind} selects the action. */
public final class EditProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public EditProfileClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // The nested checks route kinds 0, 1, 2 and 3; any other kind reaches the throw and raises
        // a NullPointerException.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind == 3) {
                        EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
                        int requestCode = EditProfileFragment.REQUEST_CODE;
                        editProfileFragment.getNavigator().logPreviewClick();
                        EditProfileViewModel viewModel = ((EditProfileFragment) this.owner).getViewModel();
                        // The id comes from the profile in the local store, read through the view
                        // model's lazy field, rather than from profileState.
                        viewModel.getRouter().navigateTo(new PreviewUserScreen(((LocalProfileStore) viewModel.storeLazy.getValue()).getProfile().getId()));
                    } else {
                        throw null;
                    }
                } else {
                    EditProfileFragment editProfileFragment2 = (EditProfileFragment) this.owner;
                    int requestCode = EditProfileFragment.REQUEST_CODE;
                    editProfileFragment2.getNavigator().logLocationClick();
                    ((EditProfileFragment) this.owner).getViewModel().getRouter().startFlow(new SharedFlow(new ScreensFlow(new LocationsScreen(), new Command[0])));
                }
            } else {
                EditProfileFragment editProfileFragment3 = (EditProfileFragment) this.owner;
                ViewsKt.logDebug(editProfileFragment3, "EditProfileFragment", "avatarLayout");
                EditProfileFragment editProfileFragment4 = (EditProfileFragment) this.owner;
                int requestCode = EditProfileFragment.REQUEST_CODE;
                editProfileFragment4.getNavigator().logAvatarClick();
                // profileState can be null before a profile is loaded; the click then only logs,
                // and no dialog appears.
                Profile profile = ((EditProfileFragment) this.owner).getViewModel().profileState.getValue();
                if (profile != null) {
                    // Example: hasAvatarOnModeration true logs "avatarLayout isAvatarOnModeration:
                    // true" and then takes the moderation branch.
                    ViewsKt.logDebug(editProfileFragment3, "EditProfileFragment", "avatarLayout isAvatarOnModeration: " + profile.hasAvatarOnModeration());
                    // While an avatar is on moderation, AvatarModerationDialog is shown instead of the
                    // update dialog, so this click cannot start another upload.
                    if (profile.hasAvatarOnModeration()) {
                        ((EditProfileFragment) this.owner).getNavigator().logAvatarOnModeration();
                        Objects.requireNonNull(editProfileFragment3);
                        BaseDialog baseDialog = new AvatarModerationDialog();
                        FragmentManager childFragmentManager = editProfileFragment3.getChildFragmentManager();
                        // Both dialogs go into the fragment's child FragmentManager through
                        // showSafely, which ties them to the edit screen's lifecycle.
                        baseDialog.showSafely(childFragmentManager);
                    } else {
                        ((EditProfileFragment) this.owner).getNavigator().logUpdateAvatarDialogShown();
                        Objects.requireNonNull(editProfileFragment3);
                        DialogUpdateAvatar dialogUpdateAvatar = new DialogUpdateAvatar();
                        // Each handler holds the fragment, so every option acts on this screen:
                        // kind 0 is set as take, 1 as choose and 2 as import.
                        PhotoOptionClickHandler photoOptionClickHandler = new PhotoOptionClickHandler(0, editProfileFragment3);
                        dialogUpdateAvatar.onTakePhoto = photoOptionClickHandler;
                        PhotoOptionClickHandler photoOptionClickHandler2 = new PhotoOptionClickHandler(1, editProfileFragment3);
                        dialogUpdateAvatar.onChoosePhoto = photoOptionClickHandler2;
                        PhotoOptionClickHandler photoOptionClickHandler3 = new PhotoOptionClickHandler(2, editProfileFragment3);
                        dialogUpdateAvatar.onImportPhoto = photoOptionClickHandler3;
                        FragmentManager childFragmentManager2 = editProfileFragment3.getChildFragmentManager();
                        dialogUpdateAvatar.showSafely(childFragmentManager2);
                    }
                }
            }
        } else {
            EditProfileFragment editProfileFragment5 = (EditProfileFragment) this.owner;
            int requestCode = EditProfileFragment.REQUEST_CODE;
            // Going back uses the view model's router, after the back click is logged.
            editProfileFragment5.getNavigator().logEditProfileBackClick();
            ((EditProfileFragment) this.owner).getViewModel().getRouter().back();
        }
    }
}
