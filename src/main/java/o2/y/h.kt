package o2.y

import kotlin.jvm.internal.Lambda

class h(@JvmField val i: CharSequence) : Lambda<Any?>(1), Function1<IntRange, Any?> {
    override fun invoke(p1: IntRange): Any? {
        // Each call passes the held text i along with the argument to substring.
        return i.substring(p1)
    }
}
