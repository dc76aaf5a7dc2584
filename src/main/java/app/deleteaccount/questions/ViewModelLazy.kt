/*
 * Resolves the ChannelHandler view model from Koin, stored in the owner that storeProvider
 * returns.
 */
package app.deleteaccount.questions

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ViewModelLazy(
    private val fragment: Fragment,
    qualifier: org.koin.core.qualifier.Qualifier?,
    state: (() -> Any)?,
    private val storeProvider: () -> Any,
    parameters: (() -> Any)?
) : () -> Any {
    override fun invoke(): Any {
        // storeProvider must return a ViewModelOwner. The cast is not checked here, so a wrong
        // type fails only when Koin calls it.
        @Suppress("UNCHECKED_CAST")
        return fragment.getViewModel(null, null, storeProvider as () -> ViewModelOwner, ChannelHandler::class, null)
    }
}
