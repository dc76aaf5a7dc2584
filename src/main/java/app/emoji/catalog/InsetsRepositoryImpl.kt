/*
 * Tracks window insets and the soft keyboard's height and visibility as StateFlows that observers
 * can collect. Setting bottomInset publishes it and passes it to setKeyboardHeight, so a zero
 * inset marks the keyboard hidden, and a non-zero inset marks it shown and, if it differs from the
 * last height, saves it to AppDataStore. At construction the saved height is read back, falling
 * back to a 250 dp default, so getKeyboardHeight returns a usable value before the keyboard first
 * opens. The pending height is separate and only setPendingHeight changes it.
 */
package app.emoji.catalog

import android.content.Context
import app.data.prefs.AppDataStore
import app.lifecycle.ActivityCounter
import app.ui.views.logDebug
import app.util.DpUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent

class InsetsRepositoryImpl(context: Context) : ActivityCounter, KoinComponent {

    /**
     * AppDataStore is fetched from Koin on first use rather than in the constructor, and the lock
     * makes concurrent first reads share one instance.
     */
    private val storeLazy: Lazy<AppDataStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    private val pendingHeight = MutableStateFlow(0)
    private val keyboardHeight = MutableStateFlow(0)
    private val keyboardVisible = MutableStateFlow(false)

    override val topInsetFlow = MutableStateFlow(0)
    override var topInset: Int
        get() = topInsetFlow.value
        set(value) { topInsetFlow.value = value }

    /**
     * The bottom system window inset is the keyboard height while the keyboard is shown.
     */
    override val bottomInsetFlow = MutableStateFlow(0)
    override var bottomInset: Int
        get() = bottomInsetFlow.value
        set(value) {
            bottomInsetFlow.value = value
            setKeyboardHeight(value)
        }

    /**
     * The default height applies only when no positive height has been saved.
     */
    private val threshold = DpUtil.dpToPx(250.0f, context)

    init {
        // Use the stored keyboard height if one was saved, otherwise the default
        keyboardHeight.value = if (getInsetsStore().keyboardHeight > 0) {
            getInsetsStore().keyboardHeight
        } else {
            threshold
        }
    }

    override fun setKeyboardHeight(height: Int) {
        logDebug(this, "InsetsRepositoryImpl", "setKeyboardHeight: $height")
        // Zero only hides the keyboard and leaves the last known height in place, so the next
        // opening starts from the previous value.
        if (height == 0) {
            keyboardVisible.value = false
        } else {
            // The store is written only when the height changes, so repeated equal insets update
            // visibility without touching storage.
            if (height != keyboardHeight.value) {
                getInsetsStore().keyboardHeight = height
                keyboardHeight.value = height
                keyboardVisible.value = true
            } else if (height == keyboardHeight.value) {
                keyboardVisible.value = true
            }
        }
    }

    override fun isKeyboardVisible() = keyboardVisible.value

    override fun getPendingHeightFlow(): StateFlow<Int> = pendingHeight

    override fun getKeyboardHeightFlow(): StateFlow<Int> = keyboardHeight

    override fun setPendingHeight(height: Int) {
        pendingHeight.value = height
    }

    override fun getKeyboardHeight() = keyboardHeight.value

    override fun getKeyboardVisibleFlow(): StateFlow<Boolean> = keyboardVisible

    private fun getInsetsStore(): AppDataStore = storeLazy.value
}
