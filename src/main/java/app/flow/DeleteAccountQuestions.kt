/*
 * Cicerone screen that builds a new delete-account questions fragment, passing it no arguments.
 */
package app.flow

import app.deleteaccount.questions.DeleteAccountQuestionsFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class DeleteAccountQuestions: FragmentScreen by FragmentScreen("DeleteAccountQuestions", fragmentCreator = {
    DeleteAccountQuestionsFragment()
})
