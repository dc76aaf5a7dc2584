/*
 * Lists three socket message kinds; the companion object declares no members.
 */
package app.network.monitor

enum class SocketType { MATCH_INFO, FACE_DETECTED, UNKNOWN;

    companion object
}
