/*
 * Contract for stores that can reset their own state through clear.
 */
package app.data.prefs

interface Clearable {
    fun clear()
}
