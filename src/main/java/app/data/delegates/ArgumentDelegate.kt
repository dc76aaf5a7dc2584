package app.data.delegates

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Reads a fragment argument through the given reader each time the property is read.
 */
class ArgumentDelegate<T>(private val read: (Fragment) -> T) {
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T = read(thisRef)
}
