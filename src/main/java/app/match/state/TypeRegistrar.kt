/*
 * Invokes eight handler functions in a fixed sequence, taking no input and returning Unit.
 */
package app.match.state

fun TypeRegistrar(): Unit {
    matchingStoppedHandler()
    networkDisconnectedHandler()
    matchFoundHandler()
    matchNotFoundHandler()
    showMatchingFiltersHandler()
    searchResumeHandler()
    lowBalanceHandler()
    shouldShowMatchWithGirlsHandler()
}
