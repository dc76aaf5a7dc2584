/*
 * Runs the request behind the delete confirmation and publishes its progress as
 * DeleteAccountState. deleteAccount launches in viewModelScope, sets Loading, then awaits the
 * deferred result obtained from the injected profile interactor. On Success it resets the state to
 * Idle and routes to a new flow that starts with AccountDeactivatedScreen; on ErrorResult it sets
 * Error and logs the exception. The screen observes deleteState, which starts at Idle because of
 * init.
 */
package app.deleteaccount.questions

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import org.koin.core.component.inject

import app.ui.views.callWithDefaultContext
import app.flow.AccountDeactivatedScreen
import app.flow.ScreensFlow
import app.flow.StartFlowScreen
import app.image.event.SingleLiveEvent
import app.profile.usecase.GetProfileInteractor
import d.a.a.result.ErrorResult
import d.a.a.result.Success
import app.ui.base.FlowViewModel

class DeleteAccountQuestionViewModel : FlowViewModel() {
    override fun getScreenName() = "DeleteAccountQuestionViewModel"
    override fun getScopeName() = "settings"

    private val state = SingleLiveEvent<DeleteAccountState>()
    private val profileInteractor by inject<GetProfileInteractor>()
    private val messageLiveData = MutableLiveData<String>()
    val answer = MutableLiveData<String>()
    /**
     * Exposes the state as read-only LiveData so that only this class can change it.
     */
    val deleteState: androidx.lifecycle.LiveData<DeleteAccountState> get() = state

    init {
        this.state.value = DeleteAccountState.Idle
    }

    fun deleteAccount() {

        viewModelScope.launch {

            // viewModelScope runs on the main dispatcher, so assigning value here happens on the
            // main thread.
            this@DeleteAccountQuestionViewModel.state.value = DeleteAccountState.Loading
            val deleteProgress = profileInteractor.callWithDefaultContext()

            when (val result = deleteProgress.await()){
                is Success -> {
                    Log.d("DELETE_ACCOUNT_SUCCESS", result.data.toString())
                    // Reset to Idle before navigating, so the state no longer reports Loading once
                    // the request has finished.
                    this@DeleteAccountQuestionViewModel.state.value = DeleteAccountState.Idle
                    flowRouter.navigateTo(
                        StartFlowScreen(
                            ScreensFlow(
                                AccountDeactivatedScreen()
                            )
                        )
                    )
                }
                is ErrorResult -> {
                    // A later deleteAccount call starts over by setting Loading, so the Error
                    // state can be left by retrying.
                    this@DeleteAccountQuestionViewModel.state.value = DeleteAccountState.Error
                    Log.e("DELETE_ACCOUNT_ERROR", result.exception.toString())
                }
            }
        }
    }
}

typealias ChannelHandler = DeleteAccountQuestionViewModel
