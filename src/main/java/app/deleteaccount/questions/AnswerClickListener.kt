/*
 * Reports the row's answer to the holder's listener, if there is one, then redraws every row of
 * that holder's adapter.
 */
package app.deleteaccount.questions

import android.view.View

class AnswerClickListener(private val holder: AnswerAdapter.ViewHolder, private val answer: String) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.listener?.onItemClick(answer)
        holder.answerAdapter.notifyDataSetChanged()
    }
}
