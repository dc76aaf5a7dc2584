package app.synelix

import app.social.model.DorveLio

/**
 * Loading carries no data, so it is a single object.
 */
sealed class DorveLioState {
    object Loading : DorveLioState()

    data class Success(
        val items: List<DorveLio>,
        val isLastPage: Boolean,
    ) : DorveLioState()

    data class Empty(
        val isFullEmpty: Boolean
    ) : DorveLioState()
}
