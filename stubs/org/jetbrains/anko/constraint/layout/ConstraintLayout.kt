// Stands in for Anko (org.jetbrains.anko, not served by any registry); written from the app's callers.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import org.jetbrains.anko._Lparams
import org.jetbrains.anko.custom.ankoView

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx), _Lparams<ConstraintLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = ConstraintLayout.LayoutParams(width, height)
    // validated as Anko does, so a guideline's params carry a guideline widget
    override fun <T : View> T.lparams(width: Int, height: Int, init: ConstraintLayout.LayoutParams.() -> Unit): T =
        apply { layoutParams = newLparams(width, height).apply(init).apply { validate() } }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}) = ankoView({ _ConstraintLayout(it) }, 0, init)
inline fun ViewManager.guideline(init: Guideline.() -> Unit = {}) = ankoView({ Guideline(it) }, 0, init)
inline fun ViewManager.barrier(init: Barrier.() -> Unit = {}) = ankoView({ Barrier(it) }, 0, init)

/** Clones this layout's constraints, lets [init] connect views, and applies the result back. */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit) =
    ConstraintSetBuilder().also { it.clone(this); it.init(); it.applyTo(this) }

class ConstraintSetBuilder : ConstraintSet() {
    enum class Side(val value: Int) { LEFT(ConstraintSet.LEFT), RIGHT(ConstraintSet.RIGHT), TOP(ConstraintSet.TOP), BOTTOM(ConstraintSet.BOTTOM), BASELINE(ConstraintSet.BASELINE), START(ConstraintSet.START), END(ConstraintSet.END) }

    /** Side [sides].first of view [viewId] to side [sides].second of view [targetId]. */
    sealed class Connection(val viewId: Int, val sides: Pair<Side, Side>, val targetId: Int, val margin: Int?) {
        class BasicConnection(viewId: Int, sides: Pair<Side, Side>, targetId: Int) : Connection(viewId, sides, targetId, null)
        class MarginConnection(c: BasicConnection, margin: Int) : Connection(c.viewId, c.sides, c.targetId, margin)
    }

    operator fun Int.invoke(init: ViewConstraintBuilder.() -> Unit) = ViewConstraintBuilder(this).init()
    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) = id.invoke(init)

    infix fun Connection.BasicConnection.margin(value: Int) = Connection.MarginConnection(this, value)

    fun connect(vararg connections: Connection) = connections.forEach {
        val m = it.margin
        if (m == null) connect(it.viewId, it.sides.first.value, it.targetId, it.sides.second.value)
        else connect(it.viewId, it.sides.first.value, it.targetId, it.sides.second.value, m)
    }
}

class ViewConstraintBuilder(private val viewId: Int) {
    infix fun Pair<ConstraintSetBuilder.Side, ConstraintSetBuilder.Side>.of(targetId: Int) = ConstraintSetBuilder.Connection.BasicConnection(viewId, this, targetId)
    infix fun Pair<ConstraintSetBuilder.Side, ConstraintSetBuilder.Side>.of(target: View) = of(target.id)
}
