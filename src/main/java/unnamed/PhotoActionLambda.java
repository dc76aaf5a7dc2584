/*
 * A one-argument function run when an option is chosen for one photo on the edit-profile screen.
 * Its owner is the EditProfileFragment, and statefulPhoto holds the photo the option applies to.
 * Kind 1 logs "set_as_avatar" and starts UpdateProfilePhotoInteractor with the photo. Kind 0 logs
 * "delete" and starts UploadProfilePhotoInteractor with it. Both interactors come from lazy fields
 * of the fragment's view model and run through asyncWithDefaultsOf; the value passed to invoke is
 * never read.
 */
package unnamed;

import app.ui.views.ViewsKt;
import app.profile.usecase.UpdateProfilePhotoInteractor;
import app.profile.usecase.UploadProfilePhotoInteractor;
import app.health.model.Photo;
import app.profile.edit.EditProfileFragment;
import app.profile.edit.EditProfileViewModel;
import com.video.chat.data.profile.models.StatefulPhoto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

/** Runs a photo action picked in the photo dialog; {@code kind} selects the action. */
public final class PhotoActionLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object owner;
    /**
     * Cast to StatefulPhoto on each call, and only its Photo reaches the interactor params.
     */
    public final Object statefulPhoto;

    public PhotoActionLambda(int kind, Object owner, Object statefulPhoto) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.statefulPhoto = statefulPhoto;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                EditProfileFragment editProfileFragment = (EditProfileFragment) this.owner;
                int requestCode = EditProfileFragment.REQUEST_CODE;
                editProfileFragment.getNavigator().logPhotoAction("set_as_avatar");
                EditProfileViewModel viewModel = ((EditProfileFragment) this.owner).getViewModel();
                Photo photo = ((StatefulPhoto) this.statefulPhoto).getPhoto();
                Objects.requireNonNull(viewModel);
                // Job(null) creates a job with no parent for this one request. The returned result
                // is not kept, so nothing here waits for the work or cancels it.
                ViewsKt.asyncWithDefaultsOf((UpdateProfilePhotoInteractor) viewModel.profileUseCaseLazy.getValue(), new UpdateProfilePhotoInteractor.Params(photo), kotlinx.coroutines.JobKt.Job(null));
                return Unit.INSTANCE;
            }
            // Kinds other than 0 and 1 throw a NullPointerException.
            throw null;
        }
        EditProfileFragment editProfileFragment2 = (EditProfileFragment) this.owner;
        int requestCode = EditProfileFragment.REQUEST_CODE;
        // The logged action name and the interactor used are chosen by kind alone.
        editProfileFragment2.getNavigator().logPhotoAction("delete");
        EditProfileViewModel viewModel2 = ((EditProfileFragment) this.owner).getViewModel();
        Photo photo2 = ((StatefulPhoto) this.statefulPhoto).getPhoto();
        Objects.requireNonNull(viewModel2);
        ViewsKt.asyncWithDefaultsOf((UploadProfilePhotoInteractor) viewModel2.profileUpdateLazy.getValue(), new UploadProfilePhotoInteractor.Params(photo2), kotlinx.coroutines.JobKt.Job(null));
        return Unit.INSTANCE;
    }
}
