/*
 * Cancellation handlers for failed login outcomes, one shared instance per failure kind; invoking
 * any of them does nothing.
 */
package app.messaging.agora

internal class LoginErrorHandler(private val code : Int): (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }

    companion object {
        val initFailedHandler = LoginErrorHandler(0)
        val notConnectedHandler = LoginErrorHandler(1)
        val exceptionHandler = LoginErrorHandler(2)
    }
}
