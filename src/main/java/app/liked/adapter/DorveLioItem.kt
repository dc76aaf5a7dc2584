package app.liked.adapter

import app.social.model.DorveLio

/**
 * Sealed, so a `when` over the items must cover every subclass.
 */
sealed class DorveLioItem(val dorveLio: DorveLio) {
    class LikedUser(dorveLio: DorveLio) : DorveLioItem(dorveLio)

}
