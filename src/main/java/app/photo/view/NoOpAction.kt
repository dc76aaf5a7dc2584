/*
 * Shared do-nothing default for parameterless callbacks, such as onUserNameClick.
 */
package app.photo.view

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
