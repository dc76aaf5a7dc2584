/*
 * Start and stop contract for a client's running lifecycle.
 */
package app.messaging.agora

interface ClientLifecycle {
    fun start()
    fun stop()
}
