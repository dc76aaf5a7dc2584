/*
 * States the deactivated screen shows: days left, loading, or error.
 */
package app.auth.deactivate

sealed class DeactivatedState {
    data class Idle(val dayCountToDelete: Int) : DeactivatedState()
    object LoadingState : DeactivatedState()
    object ErrorState : DeactivatedState()
}
