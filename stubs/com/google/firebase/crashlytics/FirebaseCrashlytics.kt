// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), a crash-report service that
// can't run here: keeps the breadcrumbs and recorded exceptions of this process in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val logs = java.util.Collections.synchronizedList(mutableListOf<String>())
    val exceptions = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    fun log(message: String) { logs += message }

    fun recordException(e: Throwable) { exceptions += e }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic fun getInstance() = instance
    }
}
