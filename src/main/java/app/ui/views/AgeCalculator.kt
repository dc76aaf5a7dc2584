/*
 * Computes completed years of age from a birth date and today's date.
 */
package app.ui.views

import java.util.Calendar
import java.util.Date

object AgeCalculator {
	fun getAge(dateOfBirth: Date): Int {
		val dob: Calendar = Calendar.getInstance()
		val today: Calendar = Calendar.getInstance()
		dob.timeInMillis = dateOfBirth.time
		var age: Int = today[Calendar.YEAR] - dob[Calendar.YEAR]
		// Drops one year before this year's birthday: born 10 May 2000, checked 9 May 2024, gives
		// 23.
		if (today[Calendar.MONTH] < dob[Calendar.MONTH] ||
			(today[Calendar.MONTH] == dob[Calendar.MONTH] &&
				today[Calendar.DAY_OF_MONTH] < dob[Calendar.DAY_OF_MONTH])) {
			age--
		}
		logDebug(tag = "TimeUtils", message = "getAge: $age")
		return age
	}
}
