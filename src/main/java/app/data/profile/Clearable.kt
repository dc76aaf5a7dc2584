/*
 * A single-method contract for objects that can reset held state.
 */
package app.data.profile

interface Clearable {
    fun clear()
}
