/*
 * Cancellation handler for a failed RTM login that does nothing.
 */
package app.messaging.agora

internal object LoginFailureIgnorer : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }

}
