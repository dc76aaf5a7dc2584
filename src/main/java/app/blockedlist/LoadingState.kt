/*
 * A two-state flag the fragment uses to show and animate, or hide, the loading indicator.
 */
package app.blockedlist

sealed class LoadingState {
    object Stopped : LoadingState()
    object Started : LoadingState()
}
