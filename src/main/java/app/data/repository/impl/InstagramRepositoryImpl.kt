/*
 * Loads a list of photo URLs through the profile API once and caches it in memory until clear()
 * empties it. The first call with a non-null url sends a request authorized with the stored auth
 * token. Later calls return the cache without a new request.
 */
package app.data.repository.impl

import app.data.repository.local.LocalProfileStore
import com.video.chat.data.profile.models.InstagramMediaContent
import profile.data.StringListCache
import app.network2.RetrofitRunner
import com.video.chat.remote.api.ProfileApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InstagramRepositoryImpl : StringListCache, KoinComponent {

    private val profileStore: LocalProfileStore by inject()
    private val apiService: ProfileApi by inject()
    private val mediaApi: RetrofitRunner by inject()

    private val photoUrls: MutableList<String> = mutableListOf()

    override suspend fun loadStrings(url: String?): List<String> {
        return when {
            // A null url or a filled cache returns the cached list, which may be empty. It is the
            // same mutable instance, so callers see later additions and clears.
            url == null || photoUrls.isNotEmpty() -> {
                photoUrls
            }

            else -> {
                val result = mediaApi.executeRequest<InstagramMediaContent>(
                    apiService.getInstagramPhotos(
                        authToken = profileStore.getAuth().token(),
                        id = url
                    )
                )
                // A response without data or medias leaves the cache empty, so the next call with
                // a url retries the request.
                result.data?.medias?.let { photoUrls.addAll(it) }
                photoUrls
            }
        }
    }

    override fun clear() {
        photoUrls.clear()
    }
}
