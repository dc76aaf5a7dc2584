/*
 * Registers billing dependencies with Koin: both services are shared singletons, and each
 * interactor is built fresh per request.
 */
package app.billing

import com.video.chat.billing.interactors.PurchaseProductInteractor
import com.video.chat.billing.interactors.RefreshPurchasesInteractor
import app.ui.views.logDebug
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

object BillingModule {

    val billingModule = module {

        single<AccountService> { BillingRepositoryRevCat() }
        // The second argument is resolved from the same Koin graph by its expected type.
        single<AuthRepository> { BillingGatewayRevcat(androidApplication().applicationContext, get()) }

        factory<PurchaseProductInteractor> {PurchaseProductInteractor(get())}
        factory<RefreshPurchasesInteractor> {RefreshPurchasesInteractor(get())}

        logDebug("Koin BillingModule", "complete")
    }


}
