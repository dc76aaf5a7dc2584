/*
 * Action that records a chosen gender on the user session as "male", "female" or "all", then sets
 * it as the view model's filter gender.
 */
package app.matching

import app.matching.model.Gender
import app.ui.base.Action

class GenderSelectListener internal constructor(private val fragment: MatchingFragment) : Action<Gender> {

    override fun render(data: Gender) {
        val genderFilter = when (data) {
            app.matching.model.Gender.Male -> "male"
            app.matching.model.Gender.Female -> "female"
            else -> "all"
        }
        fragment.userSession.setGenderFilter(genderFilter)
        fragment.viewModel.setMatchingFilterGender(data)
    }
}
