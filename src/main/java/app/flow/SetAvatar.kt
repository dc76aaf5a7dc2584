/*
 * Cicerone screen that builds the set-avatar fragment with no arguments.
 */
package app.flow

import app.ui.setavatar.SetAvatarFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class SetAvatar: FragmentScreen by FragmentScreen("SetAvatar", fragmentCreator = {
    SetAvatarFragment()
})
