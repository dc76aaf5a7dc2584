package app.lifecycle

import b2.a.g2.u

/**
 * Counts are written through the setters and read back through the matching u values.
 */
interface ActivityCounter {

    fun setStartedCount(newValue: Int)
    val startedCount: u<Int>

    fun setPendingCount(newValue: Int)
    val pendingCount: u<Int>

    val totalCount: Int

    val activeState: u<Boolean>
    val isActive: Boolean

}
