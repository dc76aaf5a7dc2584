/*
 * Defines the promo timer flow, marking the promo paid, and a counter.
 */
package app.promo

import kotlinx.coroutines.flow.Flow

interface PromoRepository {
    fun getTimerFlow(): Flow<Long>?

    fun markOneTimePromoPaid()

    fun incrementCounter()
}
