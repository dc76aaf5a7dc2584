/*
 * Implements a GL renderer and camera preview callback. onSurfaceCreated makes an external OES
 * texture and wraps it in a SurfaceTexture, the camera previews into it, and onDrawFrame latches
 * the latest image. Each preview frame's bytes go to the listener together with the preview size,
 * and a render is requested. openCamera and onSurfaceCreated may run in either order, because
 * whichever runs second attaches the texture to the camera. onResume starts the orientation
 * listener, and release stops it, closes the camera, frees the texture and tells the listener.
 */
package app.video.remote

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.OrientationEventListener
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Opens the local camera into the view's GL texture and hands every NV21 preview frame, with the
 * rotation for the current device orientation, to the listener.
 */
class CameraRenderer(
    context: Context,
    private val view: GLSurfaceView,
    private val listener: CameraListener,
    frontCamera: Boolean
) : GLSurfaceView.Renderer, Camera.PreviewCallback {

    interface CameraListener {
        fun onOrientationChanged(orientation: Int, rotation: Int)
        fun onSurfaceCreated(gl: GL10?, config: EGLConfig?)
        fun onSurfaceChanged(gl: GL10?, width: Int, height: Int)
        fun onSurfaceDestroy()
        fun onCaptureVideoFrame(data: ByteArray?, size: Int, width: Int, height: Int, transform: FloatArray?, timestamp: Long): Int
    }

    var camera: Camera? = null
    var isOpening = false
    /**
     * This is the starting value from the constructor flag; openCamera overwrites it with the id
     * it opens.
     */
    var cameraId = if (frontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
    private var surfaceTexture: SurfaceTexture? = null

    private val orientationListener = object : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            // The unknown value is reported while the device lies flat, and it is skipped so no
            // rotation is computed from it.
            if (orientation == ORIENTATION_UNKNOWN) return
            val info = Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }
            // Rounds to the nearest quarter turn. For example, 44 becomes 0, 46 becomes 90, and
            // 350 becomes 395 / 90 * 90 = 360, which wraps to 0.
            val degrees = (orientation + 45) / 90 * 90 % 360
            // The front camera is mirrored, so the device angle is subtracted instead of added.
            // With a sensor orientation of 270 and degrees of 90, the front camera gives 180 and
            // the back camera gives 0.
            val rotation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (info.orientation - degrees + 360) % 360
            else (info.orientation + degrees) % 360
            listener.onOrientationChanged(orientation, rotation)
        }
    }

    fun onResume() = orientationListener.enable()

    fun openCamera(id: Int) {
        isOpening = true
        cameraId = id
        camera = Camera.open(id).apply {
            // The texture is still null if the GL surface does not exist yet; onSurfaceCreated
            // attaches it to the camera later.
            surfaceTexture?.let { setPreviewTexture(it) }
            setPreviewCallback(this@CameraRenderer)
            startPreview()
        }
        isOpening = false
    }

    fun closeCamera() {
        // The callback is cleared before the preview stops and the camera is released, so no frame
        // is delivered for a released camera.
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    fun release() {
        orientationListener.disable()
        closeCamera()
        surfaceTexture?.release()
        surfaceTexture = null
        listener.onSurfaceDestroy()
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
        // The preview size is read from the camera parameters on every frame.
        val size = camera.parameters.previewSize
        // A null buffer is reported with size 0. No transform is passed, the timestamp is
        // wall-clock milliseconds, and the listener's return value is ignored.
        listener.onCaptureVideoFrame(data, data?.size ?: 0, size.width, size.height, null, System.currentTimeMillis())
        // Asks the view to draw, so onDrawFrame latches the frame the camera has just written.
        view.requestRender()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        // Camera output arrives as external images, so the texture is bound to the external OES
        // target and not to GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
        surfaceTexture = SurfaceTexture(textures[0]).also { camera?.setPreviewTexture(it) }
        listener.onSurfaceCreated(gl, config)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        listener.onSurfaceChanged(gl, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // updateTexImage has to run on the thread that owns the GL context, which is the thread
        // onDrawFrame runs on.
        surfaceTexture?.updateTexImage()
    }
}
