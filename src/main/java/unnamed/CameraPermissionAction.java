/*
 * One-argument callbacks on a SetAvatarFragment that each first dismiss the DialogFragment they
 * receive. Index 1 then opens the camera after a permission check. Index 0 opens the gallery
 * through the fragment's ImagePicker view model. Both return Unit, and any other index throws.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.image.picker.ImagePicker;
import app.ui.setavatar.AvatarPermissionsKt;
import app.ui.setavatar.SetAvatarFragment;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class CameraPermissionAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int actionIndex;
    public final Object target;

    public CameraPermissionAction(int actionIndex, Object target) {
        // Arity 1 matches the single DialogFragment argument taken by invoke.
        super(1);
        this.actionIndex = actionIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) obj;
            // Kotlin null check, so a null dialog throws before anything is dismissed.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "it");
            dialog.dismiss();
            SetAvatarFragment fragment = (SetAvatarFragment) this.target;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "$this$openCameraWithPermissionCheck");
            androidx.fragment.app.FragmentActivity activity = fragment.requireActivity();
            // The same permission array is used for both the check and the request, so both cover
            // the same set.
            String[] permissions = AvatarPermissionsKt.getAvatarPermissions();
            // Open the camera directly if already granted, otherwise request the permissions
            if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(permissions, permissions.length))) {
                fragment.openCamera();
            } else {
                // When permissions are missing, the camera is not opened here; the request goes
                // out with request code 4 and the result arrives later through the fragment.
                fragment.requestPermissions(permissions, 4);
            }
            return kotlin.Unit.INSTANCE;
        }
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "it");
        dialog.dismiss();
        // The picker gets both the fragment and its context. requireContext throws if the fragment
        // is no longer attached when the callback runs.
        ImagePicker value = (ImagePicker) ((SetAvatarFragment) this.target).imagePickerViewModel.getValue();
        Fragment fragment = (SetAvatarFragment) this.target;
        Context context = fragment.requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        value.openGallery(fragment, context);
        return kotlin.Unit.INSTANCE;
    }
}
