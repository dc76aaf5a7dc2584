/*
 * An exception that carries a numeric error code and an optional message.
 */
package com.video.chat.remote

data class RestError(val code: Int, override val message: String?) : Exception() {

    companion object {
        const val serialVersionUid = 0
    }

}
