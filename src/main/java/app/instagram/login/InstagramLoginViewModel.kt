package app.instagram.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flow.InstagramPhotos
import app.ui.views.logDebug
import app.ui.base.FlowViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstagramLoginViewModel : FlowViewModel() {
    val tag: String = "InstagramLoginViewModel"
    override fun getScreenName() = tag
    override fun getScopeName() = "edit_profile"

    val loggedLiveData = MutableLiveData<Boolean>()

    /** Set by the photos screen that opened the login, so the photos it leads to keep it. */
    var isAvatar = false

    fun logged(code: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // The router is called on the main thread.
            withContext(Dispatchers.Main) {
                flowRouter.navigateTo(InstagramPhotos(isAvatar, code))
            }
        }.invokeOnCompletion {
            logDebug(tag, "flowRouter.exit(), throwable: $it")
            // Leave the flow if the navigation job failed
            if (it != null) flowRouter.exit()
        }
    }
}
