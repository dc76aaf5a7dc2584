/*
 * Handles two clicks on the avatar screen held as target. Kind 0 forwards a back press to the host
 * activity. Kind 1 builds a ChangeProfilePhotoDialog, wires two PhotoSourceAction callbacks into
 * it and shows it. Both callbacks share the same SetAvatarFragment and differ only in their kind:
 * 0 for the choose-photo slot and 1 for the take-photo slot.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.ui.dialog.ChangeProfilePhotoDialog;
import app.ui.setavatar.SetAvatarFragment;

/** Set avatar screen clicks; kind 0 = back, 1 = open the photo source dialog. */
public final class DialogOpenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    
    
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                SetAvatarFragment setAvatarFragment = (SetAvatarFragment) this.target;
                int requestCode = SetAvatarFragment.REQUEST_CODE;
                Objects.requireNonNull(setAvatarFragment);
                ChangeProfilePhotoDialog changeProfilePhotoDialog = new ChangeProfilePhotoDialog();
                PhotoSourceAction choosePhotoAction = new PhotoSourceAction(0, setAvatarFragment);
                Intrinsics.checkNotNullParameter(choosePhotoAction, "callback");
                // The callbacks are assigned straight to the dialog's fields before showSafely is
                // called, so they are already set when the dialog appears.
                changeProfilePhotoDialog.onChoosePhoto = choosePhotoAction;
                PhotoSourceAction takePhotoAction = new PhotoSourceAction(1, setAvatarFragment);
                Intrinsics.checkNotNullParameter(takePhotoAction, "callback");
                changeProfilePhotoDialog.onTakePhoto = takePhotoAction;
                FragmentManager childFragmentManager = setAvatarFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                // Every click creates a new dialog instance, hosted by the fragment's child
                // FragmentManager.
                changeProfilePhotoDialog.showSafely(childFragmentManager);
                return;
            }
            // Other kinds throw a NullPointerException, so only kind 0 falls through to the back
            // press.
            throw null;
        }
        ((SetAvatarFragment) this.target).requireActivity().onBackPressed();
    }

    public DialogOpenClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
