/*
 * Plain, non-suspending access for reading and saving a single cached Profile.
 */
package profile.data

import app.profile.model.Profile

interface LocalProfileStore {
    fun getCachedProfile(): Profile
    fun saveProfile(profile: Profile)
}
