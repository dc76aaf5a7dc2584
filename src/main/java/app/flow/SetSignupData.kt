package app.flow

import app.signup.setdata.SetSignupDataFragment
import d.h.a.a.n.d

/**
 * The string name matches the class name, as in every screen here.
 */
class SetSignupData: d("SetSignupData", {
    SetSignupDataFragment()
})
