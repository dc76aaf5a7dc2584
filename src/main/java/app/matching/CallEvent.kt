/*
 * Defines a closed set of call events, each tagged with a fixed name given to the base
 * constructor; the two classes with a value compare and hash by it, and the two objects are
 * singletons.
 */
package app.matching

internal sealed class CallEvent(val eventName: String) {

    class RemoteFaceTrackedEvent(val tracked: Boolean) : CallEvent("RemoteFaceTracked") {

        override fun equals(other: Any?): Boolean {
            // Same reference is equal at once; otherwise it needs the same subclass and tracked
            // flag.
            if (this !== other) {
                if (other is RemoteFaceTrackedEvent) {
                    if (tracked == other.tracked) {
                        return true
                    }
                }
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Gives 1 when tracked and 0 when not, matching equals.
            val b = if (tracked) 1 else 0
            return if (b != 0) 1 else b
        }

        override fun toString(): String {
            return "RemoteFaceTracked(tracked=$tracked)"
        }
    }

    object LocalLeftEvent : CallEvent("LocalLeft")

    class RemoteJoinedEvent(val uid: Int) : CallEvent("RemoteJoined") {

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is RemoteJoinedEvent) {
                    if (uid == other.uid) {
                        return true
                    }
                }
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Equal uids give equal hashes.
            return uid
        }

        override fun toString(): String {
            return "RemoteJoined(uid=$uid)"
        }
    }

    object RemoteLeftEvent : CallEvent("RemoteLeft")
}
