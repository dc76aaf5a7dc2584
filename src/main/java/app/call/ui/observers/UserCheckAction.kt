package app.call.ui.observers

import androidx.lifecycle.viewModelScope
import app.call.outgoing.fragment.StartCallCoroutine
import kotlinx.coroutines.launch

/**
 * This runs when the subscription sheet opened by ConnectObserver is dismissed.
 */
class UserCheckAction(private val host : ConnectObserver) : () -> Unit {
    override fun invoke() {
        with(host.fragment) {
            with(screenViewModel) {
                // The call starts only with a balance and call info present. If either is missing,
                // the screen closes instead.
                if (callRepository.account.hasBalance()) {
                    callInfoLiveData.value?.let {
                        viewModelScope.launch(
                            block = StartCallCoroutine(this, it)
                        )
                    } ?: run {
                        screenViewModel.closeEvent.call()
                    }
                } else {
                    screenViewModel.closeEvent.call()
                }
            }
        }
    }
}
