/*
 * View model for web content screens, named by its tag and reporting a shared scope.
 */
package d.a.a.a.a.webcontent

import app.ui.base.FlowViewModel

class WebContentViewModel : FlowViewModel() {

    val tag: String = "WebContentViewModel"
    override fun getScreenName() = tag
    override fun getScopeName() = "shared"
}
