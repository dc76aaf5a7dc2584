/*
 * Shows the answer strings as single-choice rows and checks the row whose index equals
 * selectedPosition. Row taps go through AnswerClickListener to the listener given in
 * setItemClickListener. The owner then sets selectedPosition and refreshes, so the adapter never
 * changes the selection itself.
 */
package app.deleteaccount.questions

import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.ui.screen.base.ItemClickListener
import java.util.ArrayList

class AnswerAdapter(val questions: ArrayList<String>) : RecyclerView.Adapter<AnswerAdapter.ViewHolder>() {
    /**
     * The listener is copied in when the holder is created, so setItemClickListener must run
     * before any holder exists; later calls never reach existing holders.
     */
    inner class ViewHolder(val answerItemView: AnswerItemView, val listener: ItemClickListener<String>?) : RecyclerView.ViewHolder(answerItemView.root) {
        val answerAdapter: AnswerAdapter
            get() = this@AnswerAdapter
    }

    /**
     * NO_POSITION is -1, so no row is checked until a selection is set.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    private var itemClickListener: ItemClickListener<String>? = null

    fun setItemClickListener(itemClickListener: ItemClickListener<String>) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount() = questions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("TEST_SELECT_ITEM", "position: $position, selectedItemPosition: $selectedPosition")
        val question = questions[position]
        val isSelected = (position == selectedPosition)

        holder.answerItemView.apply {
            tvQuestion.text = question
            rbSelected.isChecked = isSelected
            root.setOnClickListener(AnswerClickListener(holder, question))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            AnswerItemView().apply {
                createView(org.jetbrains.anko.AnkoContextImpl(parent.context, parent, false))
            },
            itemClickListener
        )
    }
}
