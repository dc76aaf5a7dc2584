/*
 * Declares suspend lookups for the gift catalogue, whole or by offset and limit, for a user's gift
 * history, and for the permission check that the send interactors run before sending.
 */
package d.a.a.z.message

import app.chat.model2.Gift
import app.chat.model2.GiftHistory
import app.social.model.User

interface GiftsRepository {
    suspend fun getAllGifts(): List<Gift>
    suspend fun getGifts(user: User): List<GiftHistory>
    suspend fun canSendGift(user: User, gift: Gift): Boolean
    suspend fun getGiftsPage(offset: Int, limit: Int): List<Gift>
}
