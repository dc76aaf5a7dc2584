/*
 * Shared single Runnable whose run does nothing, for places needing a task.
 */
package app.video.remote

object NoOpRunnable : Runnable {
    override fun run() {}
}
