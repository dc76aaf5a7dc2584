package app.deleteaccount.questions

import androidx.fragment.app.Fragment
import s2.s

class ViewModelLazy(
    private val fragment: Fragment,
    qualifier: t2.b.c.k.a?,
    state: (() -> Any)?,
    private val storeProvider: () -> Any,
    parameters: (() -> Any)?
) : () -> Any {
    /**
     * Always resolves a ChannelHandler through storeProvider, passing null for every other input.
     */
    override fun invoke(): Any {
        return s.n(fragment, null, null, storeProvider, ChannelHandler::class, null)
    }
}
