/*
 * Wraps a lambda as a function object that simply runs it.
 */
package app.call.ui.observers

class InvokeAction(private val action : () -> Unit) : () -> Unit{
    override fun invoke() {
        action.invoke()
    }
}
