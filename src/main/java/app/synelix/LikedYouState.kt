/*
 * The liked-you list is loading, showing a page with its last-page flag, or empty.
 */
package app.synelix

import app.social.model.LikedYou

sealed class LikedYouState {
    object Loading : LikedYouState()

    data class Success(
        val items: List<LikedYou>,
        val isLastPage: Boolean,
    ) : LikedYouState()

    data class Empty(
        val isFullEmpty: Boolean
    ) : LikedYouState()
}
