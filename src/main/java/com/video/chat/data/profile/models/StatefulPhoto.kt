/*
 * Pairs a Photo with a mutable upload state that starts as Idle. Uploading carries a Channel of
 * Int values. empty() builds an Idle item around a Photo whose three arguments are all null.
 */
package com.video.chat.data.profile.models

import app.health.model.Photo

data class StatefulPhoto(
    val photo: Photo,
    var state: PhotoState = PhotoState.Idle
) {
    companion object {
        fun empty(): StatefulPhoto = StatefulPhoto(
            Photo(null, null, null)
        )
    }

    sealed class PhotoState {
        object Idle: PhotoState()
        data class Uploading(val progress: kotlinx.coroutines.channels.Channel<Int>): PhotoState()
    }
}
