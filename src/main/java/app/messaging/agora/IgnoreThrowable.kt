/*
 * Error callback that receives any Throwable and silently discards it.
 */
package app.messaging.agora

object IgnoreThrowable : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }
}
