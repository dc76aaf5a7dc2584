package app.ui.base

/**
 * Receives a state value of type T to draw.
 */
interface Action<T> {

    fun render(state: T)
}
