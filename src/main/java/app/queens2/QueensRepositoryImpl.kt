/*
 * Fetches queens and queen tabs through the call API on the IO dispatcher. Each request carries
 * the token from the local profile store and runs through RetrofitRunner. loadQueensGroup refills
 * an in-memory tab list that getQueensGroups reads, so that list stays empty until a load
 * completes.
 */
package app.queens2

import app.data.repository.local.LocalProfileStore
import app.model.queen.Queen
import app.model.queen.QueenTab
import app.network2.RetrofitRunner
import com.video.chat.remote.api.CallApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import utils.UiUtils

class QueensRepositoryImpl: QueensRepository, KoinComponent {

    private val cache by lazy { UiUtils.koin().get<LocalProfileStore>() }
    private val queensApi by lazy { UiUtils.koin().get<CallApi>() }
    private val fetcher by lazy { UiUtils.koin().get<RetrofitRunner>() }

    private val cachedGroups = mutableListOf<QueenTab>()


    override suspend fun loadQueens(page: Int): List<Queen> {
        val q = withContext(Dispatchers.IO) {
            val call = queensApi.getGoddessList(cache.auth.token(), page)
            fetcher.executeRequest(call)
        }
        return q.data.orEmpty()
    }

    override suspend fun loadQueensGroup(): List<QueenTab> {
        val q = withContext(Dispatchers.IO) {
            val call = queensApi.getGoddessListTabs(cache.auth.token())
            fetcher.executeRequest(call)
        }
        val d = q.data

        // The list is cleared even when the response has no data, so a null result leaves it empty
        // rather than keeping old tabs.
        cachedGroups.clear()
        d?.let { cachedGroups.addAll(d) }
        return d.orEmpty()
    }

    /**
     * Returns a new list without duplicates, as judged by QueenTab equality.
     */
    override fun getQueensGroups(): List<QueenTab> = cachedGroups.distinct()

}
