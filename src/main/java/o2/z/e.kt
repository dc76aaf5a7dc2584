/*
 * Holds one shared instance whose a() takes its mark from the b field, and whose text form names
 * System.nanoTime() as its source.
 */
package o2.z

import java.util.Objects

/**
 * Time source backed by `System.nanoTime()`.
 */
class e {
    companion object {
        @JvmField
        val a: e = e()
    }

    @JvmField
    val b: c = c.b

    override fun toString(): String {
        Objects.requireNonNull(c.b)
        return "TimeSource(System.nanoTime())"
    }

    fun a(): d_2 = b.a()
}
