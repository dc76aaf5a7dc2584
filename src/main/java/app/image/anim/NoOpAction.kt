/*
 * A shared do-nothing () -> Unit for places that need an action.
 */
package app.image.anim

object NoOpAction : () -> Unit {
    override fun invoke() { }
}
