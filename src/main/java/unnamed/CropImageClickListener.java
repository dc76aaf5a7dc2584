/*
 * Handles the two buttons of the picture-cropping screen for the CropPictureFragment given as
 * owner. Kind 0 navigates back through the thumbnail view model's router. Kind 1 starts saving the
 * cropped image to the fragment's cropped-file path. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.ui.views.ViewsKt;
import app.crop.picture.CropPictureFragment;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/** Click handlers of the crop screen; {@code kind} selects the action. */
public final class CropImageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public CropImageClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            CropPictureFragment cropPictureFragment = (CropPictureFragment) this.owner;
            int requestCode = CropPictureFragment.REQUEST_CODE_STORAGE;
            cropPictureFragment.getThumbnailViewModel().getRouter().back();
        } else if (kind == 1) {
            CropImageView cropImageView = ((CropPictureFragment) this.owner).createComponent().cropImageView;
            // The target path comes from the fragment and is turned into a Uri for the crop view
            // to write to. This method does not wait for the save to finish.
            Uri uri = ViewsKt.fileToUri(new File(((CropPictureFragment) this.owner).getCroppedPath()));
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            // Crops asynchronously and saves the result as JPEG at quality 80
            cropImageView.saveCroppedImageAsync(uri, compressFormat, 80, 0, 0, CropImageView.RequestSizeOptions.NONE);
        } else {
            throw null;
        }
    }
}
