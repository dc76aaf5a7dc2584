/*
 * A tab event that asks for the tab bar to show, with the given tab selected or none.
 */
package app.mainflow

class ShowTabsState(val selectedTab: Tab?) : TabEvent()
