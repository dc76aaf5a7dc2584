/*
 * Reacts to a gender filter selection by logging the chosen gender's name and asking the
 * fragment's back-press handler to show the matching filters.
 */
package app.matching

import app.match.state.MatchEvent
import app.matching.model.Gender
import app.ui.base.Action
import app.ui.views.logDebug

class FilterButtonListener(private val fragment: MatchingFragment) : Action<Gender> {
    override fun render(t: Gender) {
        logDebug(this, fragment.logTag, "matchingFilterButtonView: ${t.name}")
        fragment.backPressHandler.post(MatchEvent.ShowMatchingFiltersEvent)
    }
}
