package app.match.state

/**
 * Registers each matching handler exactly once, in this order.
 */
fun app.match.state.TypeRegistrar(): Unit {
    matchingStoppedHandler()
    networkDisconnectedHandler()
    matchFoundHandler()
    matchNotFoundHandler()
    showMatchingFiltersHandler()
    searchResumeHandler()
    lowBalanceHandler()
    shouldShowMatchWithGirlsHandler()
}
