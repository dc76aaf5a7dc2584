/*
 * On an end-call click, records the cancel in analytics and then asks the screen view model to
 * cancel the call.
 */
package app.call.ui.observers

import android.view.View
import app.ui.views.logDebug

class EndCallClickListener(val fragment: CallFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        logDebug(fragment, fragment.logTag, "outgoingCallView?.closeView click")
        fragment.analyticsTracker.onCallCancelClick()
        fragment.screenViewModel.cancelCall()
    }

}
