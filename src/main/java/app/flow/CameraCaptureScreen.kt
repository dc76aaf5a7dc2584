/*
 * Defines a navigation screen keyed "CameraCapture" whose singleton creator ignores the
 * FragmentFactory and returns a new PhotoCaptureFragment on each call.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.photo.capture.PhotoCaptureFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class CameraCaptureScreen : FragmentScreen by FragmentScreen("CameraCapture", fragmentCreator = CameraCaptureScreenFactory) {
  object CameraCaptureScreenFactory : (FragmentFactory) -> Fragment {
    override fun invoke(app: FragmentFactory): Fragment {
      return PhotoCaptureFragment()
    }
  }
}
