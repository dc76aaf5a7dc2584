/*
 * Handles the choice made in a photo-source dialog on the profile edit screen, with kind picking
 * camera, gallery or Instagram. Each branch logs the source with the navigator and dismisses the
 * dialog passed in. It then either routes through the view model's flow router or opens the image
 * picker. The argument must be a non-null DialogFragment and owner an EditProfileFragment.
 */
package unnamed;

import android.content.Context;

import app.image.picker.ImagePicker;
import app.flow.CameraCaptureScreen;
import app.flow.InstagramPhotos;
import app.flow.PictureFlowScreen;
import app.flow.ScreensFlow;
import app.profile.edit.EditProfileFragment;

public final class PhotoOptionClickHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object owner;


    public PhotoOptionClickHandler(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override public final Object invoke(Object obj) {
        switch(this.kind) {
        case 0: {
        androidx.fragment.app.DialogFragment it = (androidx.fragment.app.DialogFragment) obj;
        // checkNotNullParameter throws if the dialog passed in is null, before any logging
        // happens.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
        int requestCode = EditProfileFragment.REQUEST_CODE;
        editProfileFragment.getNavigator().logSource("camera");
        it.dismiss();
        ((EditProfileFragment) this.owner).getViewModel().getFlowRouter().startFlow(new PictureFlowScreen(new ScreensFlow(new CameraCaptureScreen(), new com.github.terrakok.cicerone.Command[0])));
        return kotlin.Unit.INSTANCE;
        }
        case 1: {
        androidx.fragment.app.DialogFragment it = (androidx.fragment.app.DialogFragment) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
        int requestCode = EditProfileFragment.REQUEST_CODE;
        editProfileFragment.getNavigator().logSource("gallery");
        it.dismiss();
        Context context = ((EditProfileFragment) this.owner).getContext();
        // The dialog is already dismissed at this point, so a detached fragment with no context
        // ends with nothing opened.
        if (context == null) {
            return kotlin.Unit.INSTANCE;
        }
        ImagePicker imagePicker = ((EditProfileFragment) this.owner).getImagePicker();
        EditProfileFragment fragment = (EditProfileFragment) this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        imagePicker.openGallery(fragment, context);
        return kotlin.Unit.INSTANCE;
        }
        case 2: {
        androidx.fragment.app.DialogFragment it = (androidx.fragment.app.DialogFragment) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
        int requestCode = EditProfileFragment.REQUEST_CODE;
        editProfileFragment.getNavigator().logSource("inst");
        ((EditProfileFragment) this.owner).getViewModel().getFlowRouter().navigateTo(new InstagramPhotos(true, null));
        it.dismiss();
        return kotlin.Unit.INSTANCE;
        }
        default:
        // Any kind other than 0, 1 or 2 throws a NullPointerException.
        throw null;
    }
}
}
