/*
 * Records a start reading from System.nanoTime() and later reports the time passed since then as a
 * Double. The outer class's a() creates a mark that holds the reading and a reference to its
 * owner. The mark's a() uses the owner's TimeUnit field to convert the elapsed count.
 */
package o2.z

import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toDurationUnit
import kotlin.jvm.internal.DefaultConstructorMarker

abstract class a(unit: TimeUnit) {
    @JvmField
    val a: TimeUnit = unit

    open fun a(): d_2 = a_2(System.nanoTime(), this, 0.0, null)

    class a_2(@JvmField val a: Long, @JvmField val b: o2.z.a, offset: Double, marker: DefaultConstructorMarker?) : d_2() {
        override fun a(): Double {
            Objects.requireNonNull(b as c)
            val elapsed = System.nanoTime() - a
            // The elapsed nanoseconds are read as a count in the owner's unit and then expressed
            // in nanoseconds, so with MILLISECONDS an elapsed 3 becomes 3,000,000.0.
            return elapsed.toDouble().toDuration(b.a.toDurationUnit()).toDouble(DurationUnit.NANOSECONDS) - 0.0
        }
    }
}
