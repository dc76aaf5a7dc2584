package app.flow

import app.synelix.LikedYouFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * The "UsersDorveLio" key opens LikedYouFragment, which is given no arguments.
 */
class UsersLikedYouScreen : FragmentScreen by FragmentScreen("UsersDorveLio", fragmentCreator = {
    LikedYouFragment()
})
