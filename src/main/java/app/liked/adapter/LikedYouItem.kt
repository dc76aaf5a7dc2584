/*
 * Liked-you list rows, each wrapping a LikedYou; LikedUser is the only kind.
 */
package app.liked.adapter

import app.social.model.LikedYou

sealed class LikedYouItem(val likedYou: LikedYou) {
    class LikedUser(likedYou: LikedYou) : LikedYouItem(likedYou)

}
