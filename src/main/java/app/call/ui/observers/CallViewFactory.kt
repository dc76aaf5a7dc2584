/*
 * Supplies a fresh InCallUi on each call; CallFragment uses it as a lazy initializer.
 */
package app.call.ui.observers

object CallViewFactory : () -> InCallUi {
    override fun invoke(): InCallUi {
        return InCallUi()
    }
}
