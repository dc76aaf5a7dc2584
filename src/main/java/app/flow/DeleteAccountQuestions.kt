package app.flow

import app.deleteaccount.questions.DeleteAccountQuestionsFragment
import d.h.a.a.n.d

/**
 * No arguments Bundle is set, so the fragment's arguments stay null.
 */
class DeleteAccountQuestions: d("DeleteAccountQuestions", {
    DeleteAccountQuestionsFragment()
})
