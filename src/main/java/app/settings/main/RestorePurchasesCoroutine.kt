package app.settings.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

// Keeps the loading state on for at least a second while the restore runs.
suspend fun CoroutineScope.restorePurchases(viewModel: SettingsMainViewModel) {
        viewModel.loadingState.emit(true)
        val res = async { viewModel.purchaseLazy.value.refreshProfile() }
        delay(1000)
        // Loading lasts max(1 s, refresh time). If refresh throws, loading stays true and no event
        // is sent.
        res.await()
        viewModel.loadingState.emit(false)
        viewModel.restoreEvents.emit(true)
 }
