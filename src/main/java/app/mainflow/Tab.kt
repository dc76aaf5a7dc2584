package app.mainflow

/**
 * A main-flow tab; position is its page in the tab pager.
 */
sealed class Tab(val position: Int)

class MatchingTab : Tab(0)

class InboxTab : Tab(2)
