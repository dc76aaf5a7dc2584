/*
 * A reusable constraint block that anchors a view to its parent's start, end and bottom. Both
 * horizontal sides use margin and the bottom uses bottomMargin. It sets no top constraint, so a
 * wrap-content view rests just above the parent's bottom edge.
 */
package app.region.picker

import androidx.constraintlayout.widget.ConstraintSet

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder

internal class ChainConstraintsLambda(
    private val layout: ConstraintSetBuilder,
    private val margin: Int,
    private val bottomMargin: Int
) : (ViewConstraintBuilder) -> Unit {

    override
    fun invoke(scope: ViewConstraintBuilder) {
        with(layout) {
            with(scope) {
                layout.connect(
                    Pair(Side.START, Side.START) of ConstraintSet.PARENT_ID margin margin,
                    Pair(Side.END, Side.END) of ConstraintSet.PARENT_ID margin margin,
                    Pair(Side.BOTTOM, Side.BOTTOM) of ConstraintSet.PARENT_ID margin bottomMargin
                )
            }
        }
    }
}
