/*
 * Screen that asks why the user deletes the account, with six fixed answers, a confirm action and
 * two exit buttons. A row tap sets the view model's answer, and answerObserver maps it back to an
 * index, checks that row and enables the button. Confirm starts deleteAccount. deleteObserver
 * shows or dismisses the loading dialog and reports errors.
 */
package app.deleteaccount.questions

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.BaseFragment
import app.ui.dialog.BlankDialog as LoadingDialog
import app.ui.views.uiContext
import com.videochat.olivelite.R
import androidx.lifecycle.Observer

class DeleteAccountQuestionsFragment : BaseFragment<DeleteAccountQuestionLayout>() {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * The lazy initializer returns Any, and layout() casts it back.
     */
    private val questionLayout by lazy(ContentFactory)
    private val contentRoot by lazy { layout().createView(uiContext()) }
    /**
     * NONE means no locking, so the first read must happen on a single thread. Here that read is
     * in onViewCreated.
     */
    private val viewModelInstance by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelLazy(this, null, null, FragmentStoreLazy(this), null)
    )
    private val dialogInstance by lazy(DialogFactory)

    /**
     * getString needs an attached fragment, so this list must not be read before attach; it is
     * first read through the adapter in onViewCreated.
     */
    private val answers by lazy {
        arrayListOf(
            getString(R.string.delete_account_questions_answer_1),
            getString(R.string.delete_account_questions_answer_2),
            getString(R.string.delete_account_questions_answer_3),
            getString(R.string.delete_account_questions_answer_4),
            getString(R.string.delete_account_questions_answer_5),
            getString(R.string.delete_account_questions_answer_6)
        )
    }

    val adapter by lazy { AnswerAdapter(answers) }

    val deleteObserver = Observer<DeleteAccountState> {
        when (it) {
            is DeleteAccountState.Idle -> {
                dismissLoadingDialog()

                layout().onBtnEnabled(false)
            }

            is DeleteAccountState.Loading -> {
                questionsLoadingDialog.showSafely(childFragmentManager)
            }

            is DeleteAccountState.Error -> {
                dismissLoadingDialog()

                showToast("Delete account error!")
            }
        }
    }

    val answerObserver = Observer<String> { answer ->
        Log.d("TEST_ANSWERS", "answerObserve: $answer")

        // indexOf gives the first match. If the answer is not in the list it gives -1, which
        // equals NO_POSITION and leaves no row checked.
        val selectedPosition = answers.indexOf(answer)

        adapter.selectedPosition = selectedPosition

        adapter.notifyDataSetChanged()
        layout().questionsRecycler.scrollToPosition(selectedPosition)

        layout().onBtnEnabled(true)
    }

    private fun dismissLoadingDialog() {
        if (childFragmentManager.findFragmentByTag(questionsLoadingDialog.tag) != null && !questionsLoadingDialog.isVisible) {
            questionsLoadingDialog.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.answer.observe(viewLifecycleOwner, answerObserver)
        viewModel.deleteState.observe(viewLifecycleOwner, deleteObserver)

        // Must run before the list creates holders, because each holder copies the listener when
        // it is created.
        adapter.setItemClickListener(AnswerClickHandler(this))

        val layout = layout()
        layout.questionsRecycler.adapter = adapter
        layout.questionsRecycler.layoutManager = LinearLayoutManager(layout.questionsRecycler.context)

        layout().onConfirm = SubmitAction(this)

        // Cancel and back both close the whole activity, not only this fragment.
        layout().cancelView.setOnClickListener { requireActivity().finish() }

        layout().backView.setOnClickListener { requireActivity().finish() }
    }

    fun initialize() {}

    override fun createView(): View = contentRoot

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Casts the Any from DialogFactory; the same dialog instance is reused for every show and
     * dismiss.
     */
    val questionsLoadingDialog: LoadingDialog
        get() = dialogInstance as LoadingDialog

    fun layout(): DeleteAccountQuestionLayout = questionLayout as DeleteAccountQuestionLayout
    override fun createComponent() = layout()

    val viewModel: ChannelHandler
        get() = viewModelInstance as ChannelHandler
}
