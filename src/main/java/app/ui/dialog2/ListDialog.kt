/*
 * Shows a titled list of RowItem rows and reports the clicked row's index to itemCallback, while
 * the close icon and back press both go to closeCallback. Callers replace the callbacks through
 * the setters. Until inflateView runs, back press only dismisses.
 */
package app.ui.dialog2

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.call.rating.ItemListLayout
import org.jetbrains.anko.AnkoContext

abstract class ListDialog : BaseDialog() {
    lateinit var ui: ItemListLayout

    data class RowItem(
        val type: Int,
        val icon: Int,
        val text: Int,
        val active: Boolean
    )

    abstract val iconRes: Int
    abstract val titleRes: Int
    abstract val rowItems: List<RowItem>
    /**
     * Receives the index handed over by the layout's itemClickListener. By default it ignores the
     * index and dismisses.
     */
    private var itemCallback: (DialogFragment, Int) -> Unit = { dialog, index -> dialog.dismiss() }
    private var closeCallback: (DialogFragment) -> Unit = { it.dismiss() }
    override var backPressHandler: ((DialogFragment) -> Unit)? = { it.dismissAllowingStateLoss() }


    override fun inflateView(viewGroup: ViewGroup) {
        // Returning here leaves ui uninitialized and keeps the default back handler.
        val ctx = context ?: return

        val anko = AnkoContext.create(ctx, viewGroup, false)
        val layout = ItemListLayout(iconRes, titleRes, rowItems)
        ui = layout

        val view = layout.createView(anko)

        viewGroup.removeAllViews()
        viewGroup.addView(view)
        layout.itemClickListener = { index -> itemCallback(this@ListDialog, index) }
        // Replaces the default handler at inflation. After that, back press runs whatever
        // closeCallback holds at the moment of the press rather than always dismissing.
        backPressHandler = { closeCallback(this@ListDialog) }
        layout.closeIcon.setOnClickListener { closeCallback(this@ListDialog) }
    }

    fun setCloseCallback(callback: (DialogFragment) -> Unit) {
        closeCallback = callback
    }

    fun setItemCallback(callback: (DialogFragment, Int) -> Unit) {
        itemCallback = callback
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onTeardown()
    }
}
