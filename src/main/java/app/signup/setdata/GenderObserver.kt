/*
 * Colors the two gender toggles to match the current Gender. It picks the case by the enum
 * ordinal, not by name.
 */
package app.signup.setdata

import androidx.lifecycle.Observer
import app.social.model.Gender
import com.videochat.olivelite.R
import utils.setBackgroundColorRes
import app.ui.utils.setTextColorRes

class GenderObserver(private val fragment: SetSignupDataFragment) : Observer<Gender> {

  override fun onChanged(gender: Gender?) {
    val value = gender ?: return
    val component = fragment.createComponent()
    // Ordinal 1 highlights male (sky-blue background, white text) and 2 highlights female the same
    // way. Ordinal 0 resets both to white with dark text. A null value returns early, and any
    // other ordinal leaves the colors unchanged.
    when (value.ordinal) {
      1 -> {
        component.genderMaleLayout.setBackgroundColorRes(R.color.bright_sky_blue)
        component.genderFemaleLayout.setBackgroundColorRes(R.color.white)
        component.genderMaleText.setTextColorRes(R.color.white)
        component.genderFemaleText.setTextColorRes(R.color.text_dark_cerulean)
      }
      2 -> {
        component.genderMaleLayout.setBackgroundColorRes(R.color.white)
        component.genderFemaleLayout.setBackgroundColorRes(R.color.bright_sky_blue)
        component.genderMaleText.setTextColorRes(R.color.text_dark_cerulean)
        component.genderFemaleText.setTextColorRes(R.color.white)
      }
      0 -> {
        component.genderMaleLayout.setBackgroundColorRes(R.color.white)
        component.genderFemaleLayout.setBackgroundColorRes(R.color.white)
        component.genderMaleText.setTextColorRes(R.color.text_dark_cerulean)
        component.genderFemaleText.setTextColorRes(R.color.text_dark_cerulean)
      }
    }
  }
}
