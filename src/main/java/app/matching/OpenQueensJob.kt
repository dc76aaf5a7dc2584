package app.matching

import app.flow.QueenFlow
import androidx.lifecycle.MutableLiveData
import com.github.terrakok.cicerone.Screen
import kotlinx.coroutines.delay
import q2.navigation.FlowRouter

// the loading flag's and the flow router's calls under the short names this job uses
private fun <T> MutableLiveData<T>.i(value: T) = postValue(value)
private fun FlowRouter.i(screen: Screen) = startFlow(screen)

class OpenQueensJob(private val viewModel: MatchingViewModel) {
    /**
     * Загружает сквады, а потом шлет QueenFlow
     */
    suspend operator fun invoke() {
        viewModel.loadingState.i(true)
        val queens = viewModel.queensRepository.value.loadQueensGroup()
        // The loading flag is cleared before the pause, so it is off before QueenFlow is sent.
        viewModel.loadingState.i(false)

        //небольшая пауза
        delay(100)

        // если сквадов нет, то и показывать экран не надо
        if (!queens.isNullOrEmpty()) {
            viewModel.flowChannel().i(QueenFlow())
        }
    }
}
