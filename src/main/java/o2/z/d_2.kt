package o2.z

/**
 * A reading of the value of a timeSource.
 */
abstract class d_2 {
    /** Returns the amount of time between this mark and now. */
    abstract fun a(): Double
}
