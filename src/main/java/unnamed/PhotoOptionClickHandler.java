package unnamed;

import android.content.Context;

import app.image.picker.ImagePicker;
import app.flow.CameraCaptureScreen;
import app.flow.InstagramPhotos;
import app.flow.PictureFlowScreen;
import app.flow.ScreensFlow;
import app.profile.edit.EditProfileFragment;

/**
 * kind picks the photo source: 0 camera, 1 gallery, 2 inst; owner must be the EditProfileFragment.
 */
public final class PhotoOptionClickHandler extends o2.s.c.k implements o2.s.b.l {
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
        j2.n.b.b it = (j2.n.b.b) obj;
        o2.s.c.j.e(it, "it");
        EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
        int requestCode = EditProfileFragment.REQUEST_CODE;
        // The source is logged before the sheet is dismissed, in every branch.
        editProfileFragment.getNavigator().logSource("camera");
        it.dismiss();
        ((EditProfileFragment) this.owner).getViewModel().getFlowRouter().i(new PictureFlowScreen(new ScreensFlow(new CameraCaptureScreen(), new d.h.a.a.e[0])));
        return o2.l.a;
        }
        case 1: {
        j2.n.b.b it = (j2.n.b.b) obj;
        o2.s.c.j.e(it, "it");
        EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
        int requestCode = EditProfileFragment.REQUEST_CODE;
        editProfileFragment.getNavigator().logSource("gallery");
        it.dismiss();
        Context context = ((EditProfileFragment) this.owner).getContext();
        // Without a context the gallery is not opened, yet the source was already logged and the
        // sheet dismissed.
        if (context == null) {
            return o2.l.a;
        }
        ImagePicker imagePicker = (ImagePicker) ((EditProfileFragment) this.owner).imagePicker.getValue();
        EditProfileFragment fragment = (EditProfileFragment) this.owner;
        o2.s.c.j.d(context, "context");
        imagePicker.openGallery(fragment, context);
        return o2.l.a;
        }
        case 2: {
        j2.n.b.b it = (j2.n.b.b) obj;
        o2.s.c.j.e(it, "it");
        EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
        int requestCode = EditProfileFragment.REQUEST_CODE;
        editProfileFragment.getNavigator().logSource("inst");
        // Unlike the camera branch, this routes first and dismisses the sheet afterwards.
        d.h.a.a.l.c(((EditProfileFragment) this.owner).getViewModel().getFlowRouter(), new InstagramPhotos(true, null), false, 2, null);
        it.dismiss();
        return o2.l.a;
        }
        default:
        throw null;
    }
}
}
