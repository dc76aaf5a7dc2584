package app.flow

import app.queens.dashboard.QueensTabsFragment
import d.h.a.a.n.d

/**
 * A new QueensTabsFragment is created each time this lambda runs.
 */
class QueenList: d("QueenList", {
    QueensTabsFragment()
})
