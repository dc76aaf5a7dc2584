/*
 * Converts a nanosecond count given as a Double into the requested TimeUnit; for example,
 * 1,500,000.0 with MILLISECONDS gives 1.5. Every instance compares equal to every other.
 */
package o2.z

import java.util.concurrent.TimeUnit
import kotlin.time.toDuration
import kotlin.time.toDurationUnit

class b : Comparable<b> {
    override fun compareTo(other: b): Int = 0

    companion object {
        @JvmStatic
        fun d(nanos: Double, unit: TimeUnit): Double =
            nanos.toDuration(TimeUnit.NANOSECONDS.toDurationUnit()).toDouble(unit.toDurationUnit())
    }
}
