package q2.navigation

import android.content.Context
import b2.a.a.n
import b2.a.z0
import d.h.a.a.l
import o2.e
import s2.s

class FlowRouter(val globalRouter: l): l(), t2.b.c.d.a {
    override fun H1(): t2.b.c.a {
        return s.k()
    }
    /**
     * Resolved once on first use; SYNCHRONIZED stops concurrent first reads from resolving it
     * twice.
     */
    val context: Context by lazy(e.SYNCHRONIZED) {
        H1().a.c().b(Context::class, null, null)
    }

    /**
     * Flow-level calls act on globalRouter, not on this router's own stack.
     */
    fun newRootFlow(screen: d.h.a.a.n.c) {
        d.s.a.c.o0(z0.i, n.b) {
            globalRouter.d(screen)
        }
    }

    fun startFlow(screen: d.h.a.a.n.c) {
        d.s.a.c.o0(z0.i, n.b) {
            globalRouter.c(screen)
        }
    }

    fun finishFlow() {
        d.s.a.c.o0(z0.i, n.b) {
            globalRouter.b()
        }
    }
}
