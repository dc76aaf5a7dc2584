package o2.y

import o2.s.b.l
import o2.s.c.k
import o2.v.d_2

class h(@JvmField val i: CharSequence) : k<Any?>(1), l<d_2, Any?> {
    override fun invoke(p1: d_2): Any? {
        // Each call passes the held text i along with the argument to e.H.
        return e.H(i, p1)
    }
}
