/*
 * Handles clicks on in-app notification banners. The kind fixed at construction picks the action:
 * 0 answers the incoming call held in the payload, 1 declines it, and 2 opens the chat from a
 * new-message notice. The host must be the AppActivity, and the payload must be the
 * NotificationState subtype that matches the kind, or the casts throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.call.CallInfo;
import app.call.CallRepository;
import app.call.VideoCallPush;
import app.chat.messages.MessagesFragment;
import app.model.queen.QueenStatus;
import app.notification.ui.NotificationState;
import app.ui.screens.ActivityViewModel;
import app.ui.views.ViewsKt;

import com.video.chat.ui.screens.AppActivity;

import com.tapadoo.alerter.Alerter;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class CallActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 makes a click throw a
     * NullPointerException.
     */
    public final int kind;

    public final Object host;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AppActivity appActivity = (AppActivity) host;
                // Logs the click, records the answer in analytics and answers the pushed call, and
                // only then clears the banner views from the notification container.
                ViewsKt.logDebug(appActivity, appActivity.tag, "answerCall");
                ((AppActivity) host).getAnalytics().trackCallAnswered();
                ((AppActivity) host)
                        .answerCall(((NotificationState.IncomingCallState) payload).videoCallPush, false);
                ((AppActivity) host).notificationBinding.getRoot().removeAllViews();
            }
            break;
            case 1: {
                AppActivity appActivity = (AppActivity) host;
                ViewsKt.logDebug(appActivity, appActivity.tag,
                        "declineCall"
                );
                ((AppActivity) host).getAnalytics().trackCallDeclined();
                ActivityViewModel viewModel = ((AppActivity) host).getViewModel();
                // The call id, caller id and channel are copied from the push, so the status
                // report names the same call that rang.
                VideoCallPush videoCallPush = ((NotificationState.IncomingCallState) payload).videoCallPush;
                // Reports the declined call as offline
                ((CallRepository) viewModel.callRepository.getValue()).sendCallStatus(new CallInfo(
                        videoCallPush.getCall().getCallId(),
                        videoCallPush.getCall().getCallerId(),
                        videoCallPush.getCall().getChannel(),
                        QueenStatus.OFFLINE
                ));
                ((AppActivity) host).notificationBinding.getRoot().removeAllViews();
            }
            break;
            case 2: {
                // The chat is opened only when the sender's id is non-null; the banner is
                // dismissed below either way.
                String recipient = ((NotificationState.NewMessageState) payload).user.getId();
                if (recipient != null) {
                    AppActivity appActivity = (AppActivity) host;
                    int defaultIndex = AppActivity.DEFAULT_INDEX;
                    // The last argument is true when the screen tracker's current screen name
                    // equals the MessagesFragment class name, that is, when a messages screen is
                    // already showing.
                    ViewsKt.openChat(appActivity.getNavigator(), recipient, true,
                            Intrinsics.areEqual(((AppActivity) host).getScreenTracker().currentScreen,
                                    MessagesFragment.class.getName()));
                }

                // Alerter keeps its activity through a weak reference, so the reference or the
                // activity it points to may be gone; the current alert is cleared only when both
                // are present.
                WeakReference<Activity> activityRef = Alerter.activityWeakReference;
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null) Alerter.clearCurrent(activity);
                }
            }
            break;
            default:
                throw null;
        }


    }

    public CallActionClickListener(int i, Object obj, Object obj1) {
        this.kind = i;
        this.host = obj;
        this.payload = obj1;
    }
}
