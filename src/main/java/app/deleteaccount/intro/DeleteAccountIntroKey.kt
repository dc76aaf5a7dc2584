/*
 * Names this screen's view model and assigns it to the settings scope.
 */
package app.deleteaccount.intro

import app.ui.base.FlowViewModel

class DeleteAccountIntroKey : FlowViewModel() {

    override fun getScreenName() = "DeleteAccountIntroViewModel"

    override fun getScopeName() = "settings"
}
