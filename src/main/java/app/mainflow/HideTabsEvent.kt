/*
 * Singleton event that asks the main screen to slide its bottom tab bar out of view.
 */
package app.mainflow

object HideTabsEvent : TabEvent()
