package app.live.room.ui

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder

/**
 * Implements the function type, so an instance can be passed wherever a ViewConstraintBuilder
 * lambda is expected. Each call adds the top and start connections to the shared constraints
 * builder.
 */
class ConstraintSetup(val constraints: ConstraintSetBuilder) : (ViewConstraintBuilder) -> Unit {
    override fun invoke(builder: ViewConstraintBuilder) {
        // Pins the view's top and start edges to the parent (id 0)
        constraints.connect(
            with(builder) { TOP to TOP of 0 },
            with(builder) { START to START of 0 },
        )
    }
}
