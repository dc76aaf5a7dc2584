package app.lifecycle

import kotlinx.coroutines.flow.StateFlow

/**
 * Window insets and keyboard state of the running activity: the activities write the system
 * window insets, screens read the status bar height (top inset) and the keyboard state.
 */
interface ActivityCounter {

    var topInset: Int
    val topInsetFlow: StateFlow<Int>

    var bottomInset: Int
    val bottomInsetFlow: StateFlow<Int>

    fun setKeyboardHeight(height: Int)
    fun getKeyboardHeight(): Int
    fun getKeyboardHeightFlow(): StateFlow<Int>

    fun isKeyboardVisible(): Boolean
    fun getKeyboardVisibleFlow(): StateFlow<Boolean>

    fun setPendingHeight(height: Int)
    fun getPendingHeightFlow(): StateFlow<Int>
}
