package app.coins.shop.list

import kotlinx.coroutines.delay

class ShimmerStartJob(private val holder: CoinsListPackAdapter.ViewHolder) {

    // After a first pause, restarts the shimmer periodically until the adapter is detached.
    suspend fun run() {
        delay(1300)
        while (true) {
            // The flag is checked before each restart, so a detach stops the loop within one 2700
            // ms pause.
            if (!holder.adapter.attached)
                break
            with(holder.ui.shimmerFrame) {
                this.startShimmer()
            }
            delay(2700)
        }

    }
}
