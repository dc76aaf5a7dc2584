/*
 * Shared do-nothing default for callbacks that take a String and a View.
 */
package app.photo.view

import android.view.View

internal object NoOpStringViewAction : (String, View) -> Unit {
    override fun invoke(str: String, view: View) {
    }
}
