package app.matching

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import app.chat.messages.GiftsViewModel
import app.data.prefs.AnalyticsState
import app.data.prefs.AppDataStore
import app.lifecycle.ActivityCounter
import app.mainflow.MainFlowViewModel
import app.match.state.StateContainer
import app.match.state.StateVisibilityHandler
import app.matching.chat.ChatStore
import app.matching.holder.MatchingRepositoryHolder
import app.promo.PromoRepository
import app.settings.MatchController
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MatchingFragment : Fragment() {

    private val stateContainer: StateContainer by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val promoRepository: PromoRepository by inject()
    private val appDataStore: AppDataStore by inject()
    private val matchController: MatchController by inject()
    private val activityCounter: ActivityCounter by inject()
    private val analyticsState: AnalyticsState by inject()
    /**
     * parametersOf passes this fragment into the handler's definition.
     */
    private val visibilityHandler: StateVisibilityHandler by inject { parametersOf(this) }

    private val giftsViewModel: GiftsViewModel by sharedViewModel()
    private val mainFlowViewModel: MainFlowViewModel by sharedViewModel()
    private val viewModel: MatchingViewModel by viewModel()

    private val chatStore by lazy {
        ChatStore()
    }

    private val matchingRepositoryHolder by lazy {
        MatchingRepositoryHolder()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelled with the fragment, which also stops the timer collection.
        lifecycleScope.launch {
            val timerFlow = promoRepository.getTimerFlow()
            // A null flow means there is no promo timer, so the loading state is cleared at once.
            if (timerFlow != null) {
                // onStart runs before the first value. onCompletion runs on normal end, error or
                // cancellation, so loading is always cleared.
                timerFlow
                    .onCompletion { ui().promoPanel.setLoading(false) }
                    .onStart {
                        ui().promoPanel.setLoading(true)
                        // Start matching only if it is not already running
                        if (!isMatching) {
                            // isMatching lives in the companion, so it is shared by every instance
                            // of this fragment in the process.
                            startMatching(this@MatchingFragment)
                        }
                    }
                    .collect { millis ->
                        val formatted = SimpleDateFormat(
                            "m:ss",
                            Locale.getDefault()
                        ).format(Date(millis))
                        // Date(millis) is formatted as "m:ss", e.g. 125000 ms gives "2:05".
                        // Minutes wrap at 60.
                        ui().promoPanel.promoOneTimeTimerView.text = formatted
                    }
            } else {
                ui().promoPanel.setLoading(false)
            }
        }
    }

    companion object {
        /**
         * These flags outlive any single fragment and keep their value until the process ends.
         */
        internal var isMatching = false
        internal var isDebugMode = false

        fun startMatching(fragment: MatchingFragment) {
        }
    }
}
