// Stand-in for Snap Kit's LoginStateController (com.snapchat.kit.sdk:core, not served here): keeps the
// login listeners and tells them the outcome of a login.
package com.snapchat.kit.sdk.core.controller

class LoginStateController {
    interface OnLoginStateChangedListener {
        fun onLoginSucceeded()
        fun onLoginFailed()
        fun onLogout()
    }

    private val listeners = LinkedHashSet<OnLoginStateChangedListener>()

    fun addOnLoginStateChangedListener(listener: OnLoginStateChangedListener) { synchronized(listeners) { listeners.add(listener) } }

    fun removeOnLoginStateChangedListener(listener: OnLoginStateChangedListener) { synchronized(listeners) { listeners.remove(listener) } }

    /** Listeners may remove themselves while being told, so a copy is walked. */
    fun onLogin(succeeded: Boolean) =
        synchronized(listeners) { listeners.toList() }.forEach { if (succeeded) it.onLoginSucceeded() else it.onLoginFailed() }
}
