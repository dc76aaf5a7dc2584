/*
 * Defines a Cicerone screen keyed "Locations" that creates a new LocationsFragment.
 */
package app.flow

import d.a.a.a.a.i.locations.LocationsFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class LocationsScreen : FragmentScreen by FragmentScreen("Locations", fragmentCreator = {
    LocationsFragment()
})
