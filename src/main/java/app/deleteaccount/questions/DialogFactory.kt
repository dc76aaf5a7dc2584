/*
 * Lazy initializer that returns a new loading dialog, typed as Any.
 */
package app.deleteaccount.questions

import app.ui.dialog.BlankDialog as LoadingDialog

object DialogFactory : () -> Any {
    override fun invoke(): Any {
        return LoadingDialog()
    }
}
