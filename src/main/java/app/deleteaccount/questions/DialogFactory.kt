package app.deleteaccount.questions

import app.main.ui.screen.dialog.LoadingDialog

/**
 * One LoadingDialog kept by the fragment's lazy, so show and dismiss reach the same instance.
 */
object DialogFactory : () -> Any {
    override fun invoke(): Any {
        return LoadingDialog()
    }
}
