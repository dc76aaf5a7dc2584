/*
 * Callback contract that reports a selection change as an enabled flag.
 */
package app.liked.adapter

interface ToggleListener {

    fun onSelectionChanged(enabled: Boolean)
}
