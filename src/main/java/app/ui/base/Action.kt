/*
 * Single-method interface, so a lambda can render each new state.
 */
package app.ui.base

fun interface Action<T> {

    fun render(state: T)
}
