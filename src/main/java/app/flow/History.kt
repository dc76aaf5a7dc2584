package app.flow

import app.ui.history.HistoryFragment
import d.h.a.a.n.d

/**
 * Holds no fields, so every History instance builds the same fragment.
 */
class History: d("History", {
    HistoryFragment()
})
