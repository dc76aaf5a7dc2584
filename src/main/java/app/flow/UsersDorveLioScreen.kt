package app.flow

import app.synelix.DorveLioFragment
import d.h.a.a.n.d_2

/**
 * The "UsersDorveLio" key opens DorveLioFragment, which is given no arguments.
 */
class UsersDorveLioScreen : d_2("UsersDorveLio", {
    DorveLioFragment()
})
