/*
 * Shows the queen button only when the promo flag and both-girls flag are true.
 */
package app.matching

object ShowQueenButtonCombiner {
    suspend fun combine(showButtonPromo: Boolean, bothUsersAreGirls: Boolean) =
        showButtonPromo && bothUsersAreGirls
}
