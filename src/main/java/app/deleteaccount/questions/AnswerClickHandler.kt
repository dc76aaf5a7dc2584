/*
 * Passes a tapped answer to the fragment's view model by setting its answer value, which the
 * fragment observes to update the selection.
 */
package app.deleteaccount.questions

import android.util.Log
import app.main.ui.screen.base.ItemClickListener

class AnswerClickHandler(private val fragment: DeleteAccountQuestionsFragment) : ItemClickListener<String> {
    override fun onItemClick(item: String) {
        Log.d("TEST_ANSWERS", "answerClick: $item")
        val viewModel = fragment.viewModel
        viewModel.answer.value = item
    }
}
