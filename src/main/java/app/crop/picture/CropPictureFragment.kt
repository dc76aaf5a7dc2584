/*
 * Shows the picture named by the "picture_path" argument in a crop view and, once cropping
 * completes, makes a thumbnail at the derived cropped path, asking for storage permission first if
 * it is missing. createThumbnail runs the view model's thumbnail work on the IO dispatcher. The
 * resulting ThumbCreated state reaches eventsObserver, which forwards it to the activity-shared
 * CaptureEventsViewModel and calls finishFlow on the router. The permission callback retries
 * createThumbnail only when the storage request was granted.
 */
package app.crop.picture

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.crop.picture.CropPictureViewModel.UiState
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import app.ui.views.fileToUri
import app.ui.views.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import permissions.dispatcher.PermissionUtils
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.CropImageClickListener

class CropPictureFragment : BaseFragment<CropPictureLayout>() {
    private val logTag = "CropPictureFragment"
    companion object{
        const val REQUEST_CODE_STORAGE = 1
    }
    override fun createComponent(): CropPictureLayout = viewHolder


    private val viewHolder by lazy {
        CropPictureLayout()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
                                           ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the storage request started in the crop-complete listener is handled here.
        // createThumbnail runs only when verifyPermissions accepts every grant result, so a denial
        // leaves the crop screen as it is.
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                createThumbnail()
            }
        }
    }

    private val rootView8: View by lazy { viewHolder.createView(createAnkoContext()) }

    val thumbnailViewModel: CropPictureViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel() }
    private val captureViewModel: CaptureEventsViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel() }
    private val originalPath by lazy {  arguments?.getString("picture_path")  }
    /**
     * Replaces every ".jpg" with "_cropped.jpg", so "/x/123.jpg" becomes "/x/123_cropped.jpg". It
     * is null when no path argument was given.
     */
    val croppedPath by lazy { originalPath?.replace(".jpg", "_cropped.jpg") }
    override fun onViewDestroyed() {
    }


    override fun createView(): View = rootView8
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug( logTag, "originalPic: $originalPath, croppedPic: $croppedPath")
        // Bound to the view lifecycle so the observer detaches when the view is destroyed and is
        // not added twice across view recreations.
        thumbnailViewModel.thumbnailState.observe(viewLifecycleOwner, eventsObserver)
        viewHolder.apply {
            originalPath?.apply {
                cropImageView.setImageUriAsync(File(this).fileToUri())
            }


            // Finishing a crop triggers thumbnail creation. Without storage permission it requests
            // the permission instead, and onRequestPermissionsResult resumes the work.
            this.cropImageView.setOnCropImageCompleteListener { _, _ ->
                if (PermissionUtils.hasSelfPermissions(requireActivity(), *(StoragePermissions.STORAGE_PERMISSIONS))) {
                    createThumbnail()
                } else {
                    requestPermissions(StoragePermissions.STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE)
                }
            }

            val backButton = this.headerComponent.backButtonView
            backButton.setOnClickListener {
                activity?.onBackPressed()
            }
            this.continueButton.setOnClickListener(CropImageClickListener(1, this@CropPictureFragment))
        }
    }
    /**
     * Only ThumbCreated is acted on; every other state, including null, is ignored.
     */
    private val eventsObserver = Observer<UiState?> { uiState ->
        when (uiState) {


            is UiState.ThumbCreated -> {
                logDebug (logTag, "eventsObserver ThumbCreated")
                captureViewModel.captureEvents.postValue(UiState.ThumbCreated(uiState.cropped, uiState.thumbnail))
                thumbnailViewModel.flowRouter.finishFlow()
            }

            else -> {
            }
        }
    }

    /**
     * croppedPath is read before the launch, and the !! throws inside the coroutine if no
     * picture_path argument was supplied.
     */
    private fun createThumbnail() {
        logDebug( logTag,"createThumbnail")
        val path = croppedPath
        thumbnailViewModel.viewModelScope.launch(Dispatchers.IO){
                thumbnailViewModel.createThumbnail(path!!)
            }


    }

}
