/*
 * Enables the continue view only for true; null disables it, like false.
 */
package app.signup.setdata

import androidx.lifecycle.Observer

class ContinueButtonObserver(private val fragment: SetSignupDataFragment) : Observer<Boolean> {

  override fun onChanged(enabled: Boolean?) {
    fragment.createComponent().continueView.isEnabled = enabled == true
  }
}
