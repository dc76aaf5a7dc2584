package app.flow

import account.profile.ProfileFragment
import d.h.a.a.n.d_2

/**
 * The "ManageAccount" key opens ProfileFragment, which is given no arguments.
 */
class ManageAccountScreen : d_2("ManageAccount", {
    ProfileFragment()
})
