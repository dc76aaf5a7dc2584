package app.login.flow

import kotlinx.coroutines.delay

// Clears the title tap count after one second
internal suspend fun LoginViewModel.enableEmailCoroutine() {
    // If the calling scope is cancelled during the delay, tapCount keeps its current value.
    delay(1000)
    tapCount = 0
}
