/*
 * Contract for building a value of type T from a Parcel and writing one back into it.
 */
package b2.b.a

import android.os.Parcel

interface a<T> {
    fun create(parcel: Parcel): T

    fun write(value: T, parcel: Parcel, flags: Int)
}
