/*
 * Runs a front-camera photo screen: a Fotoapparat instance renders into the layout's camera view
 * and runs between onStart and onStop. onViewCreated wires the layout's three click hooks to
 * callbacks here. Retry discards photoFile and restores the live camera controls, while OK sends
 * the file path through the shared CaptureEventsViewModel and finishes the flow.
 */
package app.photo.capture

import android.os.Bundle
import android.view.View
import app.crop.picture.CaptureEventsViewModel
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import app.ui.views.logDebug
import io.fotoapparat.Fotoapparat
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.selector.single
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.toast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhotoCaptureFragment : BaseFragment<PhotoCaptureLayout>() {

    override fun createComponent(): PhotoCaptureLayout = layout

    private lateinit var fotoapparat: Fotoapparat

    /**
     * onViewCreated runs before onStart, so fotoapparat is assigned before start() is called.
     */
    override fun onStart() {
        super.onStart()

        fotoapparat.start()
    }

    override fun onStop() {

        fotoapparat.stop()

        super.onStop()
    }

    private val captureViewModel by sharedViewModel<CaptureEventsViewModel>()

    private val tag = "PhotoCaptureFragment"

    private val captureCallback: () -> Unit = {
        logDebug(this, tag, "captureCallback")

        fotoapparat.takePicture().also {
            logDebug(this, tag, "captureCallback, takePicture")

            showLoading()

            // The takePicture result is handed to photoCaptureCoroutine on the IO dispatcher,
            // after the loading state is shown.
            launch(Dispatchers.IO) { photoCaptureCoroutine(tag, it) }
        }

    }

    /**
     * Nulling photoFile makes a later OK press a no-op until a new file is set.
     */
    private val retryCallback = {
        photoFile?.delete()

        photoFile = null

        createComponent().run {
            previewImage.visibility = View.GONE

            previewOk.visibility = View.GONE

            previewCancel.visibility = View.GONE

            cameraView.visibility = View.VISIBLE

            captureButton.visibility = View.VISIBLE

            previewImage.setImageBitmap(null)
        }
    }

    private val layoutHolder by viewModel<PhotoCaptureViewModel>()

    /**
     * With no photoFile nothing is sent and the flow stays open.
     */
    private val okCallback: () -> Unit = {

        photoFile?.let {
            captureViewModel.sendPath(it.path)

            layoutHolder.flowRouter.finishFlow()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // cameraView is a lateinit set in the layout's createView, so rootView must already have
        // been built before this runs.
        fotoapparat = Fotoapparat(

            context = requireContext(),

            view = createComponent().cameraView,

            lensPosition = single(LensPosition.Front),

            cameraConfiguration = CameraConfiguration(
                jpegQuality = single(90)
            )
        )

        createComponent().run {

            onCaptureClick = captureCallback

            onOkClick = okCallback

            onRetryClick = retryCallback

        }
    }

    override fun createView(): View = rootView

    /**
     * Built once, so later createView calls return this same tree. It also shares the single
     * layout instance that createComponent returns.
     */
    private val rootView by lazy {
        createComponent().createView(createAnkoContext())
    }

    var photoFile: File? = null

    private val layout by lazy {
        PhotoCaptureLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {
    }

    companion object {
        const val DEFAULT_FLAG = 0x000
    }
}
