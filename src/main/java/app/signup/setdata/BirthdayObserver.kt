/*
 * Shows each non-null birthday Date in the fragment's birthday text, formatted in the device
 * locale, for example 05 Mar 1990 in English.
 */
package app.signup.setdata

import androidx.lifecycle.Observer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BirthdayObserver(private val fragment: SetSignupDataFragment) : Observer<Date> {

  override fun onChanged(date: Date?) {
    date?.let {
      fragment.createComponent()
          .birthdayText
          .text = SimpleDateFormat(
          "dd MMM yyyy",
          Locale.getDefault()
      )
          .format(
              date
          )
    }
  }
}
