/*
 * Declares start, cancel, finish and reset for a match, plus isActive.
 */
package app.settings

interface MatchController {
    val isActive: Boolean
    fun start()
    fun cancel()
    fun finish()
    fun reset()
}
