/*
 * Carries a purchase batch and an optional continuation for the actor to resume.
 */
package app.billing

import kotlinx.coroutines.CancellableContinuation

data class PurchasesData(
    val purchases : List<Any>,
    val continuation : CancellableContinuation<Unit>? = null
)
