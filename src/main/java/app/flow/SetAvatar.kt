package app.flow

import app.ui.setavatar.SetAvatarFragment
import d.h.a.a.n.d

/**
 * Carries no state, so all instances produce identical argument-free fragments.
 */
class SetAvatar: d("SetAvatar", {
    SetAvatarFragment()
})
