package d.a.a.a.a.webcontent

import app.ui.base.FlowViewModel

/**
 * Adds no behaviour; only sets its log tag and scope name.
 */
class WebContentViewModel : FlowViewModel() {

    override val tag: String = "WebContentViewModel"
    override val scopeName: String = "shared"
}
