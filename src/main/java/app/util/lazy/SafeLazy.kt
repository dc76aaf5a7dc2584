/*
 * Property delegate that calls its initializer with the owning object on first read and afterwards
 * returns the stored result. A private marker, not null, means unset, so a null result is cached
 * too.
 */
package app.util.lazy

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SafeLazy<R, out T>(private val initializer: (R) -> T) : ReadOnlyProperty<R, T> {

   private var value: Any? = UninitializedMarker.UNINITIALIZED

   override fun getValue(thisRef: R, property: KProperty<*>): T {
      if (value == UninitializedMarker.UNINITIALIZED) {
         value = initializer(thisRef)
      }
      @Suppress("UNCHECKED_CAST")
      return value as T
   }

   private class UninitializedMarker {
      companion object {
         val UNINITIALIZED = UninitializedMarker()
      }
   }

}
