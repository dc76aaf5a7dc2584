package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.image.picker.ImagePicker;
import app.ui.setavatar.AvatarPermissions;
import app.ui.setavatar.SetAvatarFragment;

import java.util.Arrays;

/**
 * One-argument callback that receives the chooser dialog and always dismisses it first. Index 0
 * opens the gallery and index 1 the camera. Any other index throws a NullPointerException.
 */
public final class CameraPermissionAction extends o2.s.c.k implements o2.s.b.l {
    public final int actionIndex;
    public final Object target;

    public CameraPermissionAction(int actionIndex, Object target) {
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
            j2.n.b.b dialog = (j2.n.b.b) obj;
            o2.s.c.j.e(dialog, "it");
            dialog.dismiss();
            SetAvatarFragment fragment = (SetAvatarFragment) this.target;
            o2.s.c.j.e(fragment, "$this$openCameraWithPermissionCheck");
            j2.n.b.c activity = fragment.requireActivity();
            String[] permissions = AvatarPermissions.permissions;
            // Open the camera directly if already granted, otherwise request the permissions
            if (u2.a.b.a(activity, Arrays.copyOf(permissions, permissions.length))) {
                fragment.openCamera();
            } else {
                // Request code 4 identifies this request when the permission result comes back to
                // the fragment.
                fragment.requestPermissions(permissions, 4);
            }
            return o2.l.a;
        }
        j2.n.b.b dialog = (j2.n.b.b) obj;
        o2.s.c.j.e(dialog, "it");
        dialog.dismiss();
        ImagePicker value = (ImagePicker) ((SetAvatarFragment) this.target).imagePickerViewModel.getValue();
        Fragment fragment = (SetAvatarFragment) this.target;
        Context context = fragment.requireContext();
        o2.s.c.j.d(context, "requireContext()");
        value.openGallery(fragment, context);
        return o2.l.a;
    }
}
