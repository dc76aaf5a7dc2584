package app.flow

import d.a.a.a.a.i.locations.LocationsFragment
import d.h.a.a.n.d_2

/**
 * Each run of this factory builds a new LocationsFragment with no arguments.
 */
class LocationsScreen : d_2("Locations", {
    LocationsFragment()
})
