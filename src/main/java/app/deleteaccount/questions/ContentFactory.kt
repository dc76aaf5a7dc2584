/*
 * Lazy initializer that builds the fragment's DeleteAccountQuestionLayout, typed as Any.
 */
package app.deleteaccount.questions

object ContentFactory : () -> Any {
    override fun invoke(): Any {
        return DeleteAccountQuestionLayout()
    }
}
