/*
 * Shows one tip page. The adapter puts three Int resource ids into the arguments, and each
 * property reads its id through ResourceArgumentReader. onCreateView builds a TipPageUi and loads
 * those ids into its title text, icon and description. Koin lookups go to the global container
 * returned by getKoin.
 */
package app.profile.tips.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.profile.tips.card.TipPageUi
import app.ui.views.createAnkoContext
import app.util.lazy.SafeLazy
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource

class TipPageFragment : Fragment(), KoinComponent {

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Indexes 0, 1 and 2 choose the title text, icon and body keys in the reader's when.
     */
    private val titleTextRes by SafeLazy(ResourceArgumentReader(0, TITLE_TEXT_RES, null))
    private val titleIconRes by SafeLazy(ResourceArgumentReader(1, TITLE_ICON_RES, null))
    private val bodyTextRes by SafeLazy(ResourceArgumentReader(2, BODY_TEXT_RES, null))
    /**
     * This is assigned anew in each onCreateView, so a recreated view gets fresh ui references.
     */
    private lateinit var ui: TipPageUi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ui = TipPageUi()
        // The ui fields exist only after ui.createView has built the views, so the resources are applied in
        // also, not before.
        return ui.createView(createAnkoContext(this)).also {
            ui.titleText.textResource = titleTextRes
            ui.titleIcon.imageResource = titleIconRes
            ui.description.textResource = bodyTextRes
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These keys must match the ones TipPagerAdapter.getItem writes into the arguments Bundle.
         */
        const val TITLE_TEXT_RES  = "page_title_text_res"
        const val TITLE_ICON_RES  = "page_title_icon_res"
        const val BODY_TEXT_RES   = "page_body_icon_res"
    }

    // Reads the Int resource id stored under the argument key selected by index.
    class ResourceArgumentReader(
            private val index: Int,
            private val second: Any?,
            private val third: Any?
    ) : Function1<Fragment, Int> {
        /**
         * Looks the key up in the arguments, rejects a non-Int value with ClassCastException and
         * then casts. An index outside 0..2 throws NullPointerException. A missing key or missing
         * Bundle leaves null, so the final cast throws.
         */
        override fun invoke(thisRef: Fragment): Int {
            val key = when (index) {
                0 -> TITLE_TEXT_RES
                1 -> TITLE_ICON_RES
                2 -> BODY_TEXT_RES
                else -> throw NullPointerException()
            }
            val value = thisRef.arguments?.get(key)
            if (value != null && value !is Int) {
                throw ClassCastException("Property $key has different class type")
            }
            return value as Int
        }
    }
}
