package app.login.flow

import kotlinx.coroutines.delay

// Clears the email lock after one second
internal suspend fun LoginViewModel.enableEmailCoroutine() {
    // If the calling scope is cancelled during the delay, emailLock keeps its current value.
    delay(1000)
    emailLock = 0
}
