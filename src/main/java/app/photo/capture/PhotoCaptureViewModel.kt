/*
 * A flow view model that reports its log tag as the screen name and "picture" as the scope name.
 */
package app.photo.capture

import app.ui.base.FlowViewModel

class PhotoCaptureViewModel : FlowViewModel() {
    private val logTag = "PhotoCaptureViewModel"
    private val scopeName = "picture"
    override fun getScreenName() = logTag
    override fun getScopeName() = scopeName
}
