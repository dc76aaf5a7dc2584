/*
 * Exposes AppConfigRepository through AppConfigGateway, fetching it from Koin lazily on first use.
 * Every member goes straight to the repository on each access, so configUpdates returns a new flow
 * over configState every time and each read of job calls refreshConfig again.
 */
package app.rateus.settings

import app.data.settings.repository.AppConfigRepository
import app.settings.AppConfigGateway
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import org.koin.core.component.KoinComponent

class RateUsFacade : AppConfigGateway, KoinComponent {

    private val facadeLazy: Lazy<AppConfigRepository> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    override fun refresh() {
        getDelegate().refreshGoddessEnabled()
    }

    /**
     * Read on every access: the running config fetch, or a new one (GET /v2/settings).
     */
    override val job: Job? get() = getDelegate().refreshConfig()

    /**
     * Each access wraps configState in a new flow.
     */
    override val configUpdates get() = getDelegate().configState.asFlow()

    override val admobEnabledFlow get() = getDelegate().goddessEnabledState

    private fun getDelegate(): AppConfigRepository = facadeLazy.value
}
