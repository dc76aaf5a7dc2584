/*
 * A singleton function object that does nothing when invoked.
 */
package app.image.anim

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
