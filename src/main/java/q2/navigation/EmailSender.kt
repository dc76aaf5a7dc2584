/*
 * Builds a mailto SENDTO intent with the recipient, plus the subject and body when they are not
 * empty. It starts the intent through the router's context only if some activity can resolve it;
 * otherwise send does nothing.
 */
package q2.navigation

import android.content.Intent
import android.net.Uri

class EmailSender(private val flowRouter : FlowRouter ,private  val recipient: String, private val subject: String, private  val body : String){
    fun send(){
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            // NEW_TASK lets startActivity work when the context is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (body.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, body)
        }.also { intent ->
            if (intent.resolveActivity(flowRouter.context.packageManager) != null) {
                flowRouter.context.startActivity(intent)
            }
        }
    }
}
