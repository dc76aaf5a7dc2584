package app.flow

import app.synelix.DorveLioFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * The "UsersDorveLio" key opens DorveLioFragment, which is given no arguments.
 */
class UsersDorveLioScreen : FragmentScreen by FragmentScreen("UsersDorveLio", fragmentCreator = {
    DorveLioFragment()
})
