package app.live.room.ui

import t2.a.a.c0.a.c
import t2.a.a.c0.a.c.b.START
import t2.a.a.c0.a.c.b.TOP
import t2.a.a.c0.a.d_2

/**
 * Function value: each invocation adds the two edge constraints through the given builder.
 */
class ConstraintSetup(val constraints: c) : (d_2) -> Unit {
    override fun invoke(builder: d_2) {
        // Pins the view's top and start edges to the parent (id 0)
        constraints.l(
            builder.a(TOP to TOP, 0),
            builder.a(START to START, 0),
        )
    }
}
