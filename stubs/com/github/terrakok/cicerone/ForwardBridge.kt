// Bridges Cicerone 6.x's Forward(screen, clearContainer), which the code calls, onto Cicerone 7.1,
// where a FragmentScreen carries clearContainer itself.
package com.github.terrakok.cicerone

import com.github.terrakok.cicerone.androidx.FragmentScreen

fun Forward(screen: Screen, clearContainer: Boolean) = Forward(
    if (screen !is FragmentScreen || screen.clearContainer == clearContainer) screen
    else FragmentScreen(screen.screenKey, clearContainer) { screen.createFragment(it) }
)
