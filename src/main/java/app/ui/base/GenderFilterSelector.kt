package app.ui.base

import app.chat.matching.GenderFilter

/** A screen that a gender filter button can set the filter on. */
interface GenderFilterSelector {
    fun selectGender(filter: GenderFilter)
}
