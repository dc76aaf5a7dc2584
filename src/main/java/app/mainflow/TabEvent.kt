/*
 * Sealed root of the bar show and hide events observed through tabsState.
 */
package app.mainflow

sealed class TabEvent
