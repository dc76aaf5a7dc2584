/*
 * Routes clicks on the matching screen to the MatchingFragment held in target, with actionIndex
 * picking one of seven actions. Index 0 is a rear camera tap. Indexes 1 and 2 run the same
 * stop-matching steps. Index 3 starts matching, and index 4 launches an OpenQueensJob in the view
 * model's scope. Index 5 clears the session and shows the idle views, and index 6 resets the
 * session and switches to a history tab. Every index casts target to MatchingFragment, so a
 * listener built with any other target fails on click.
 */
package unnamed;

import android.view.View;

import app.match.state.ScreenEvent;
import app.match.state.StateVisibilityHandler;
import app.mainflow.HistoryTab;
import app.matching.MatchingFragment;
import app.matching.MatchingViewModel;
import app.matching.OpenQueensJob;
import app.profile.model.Profile;
import app.profile.model.UserRole;

// Click handler for the matching screen buttons; actionIndex selects the button.
public final class CallActionClickListener2 implements View.OnClickListener {
    /**
     * Set at construction. Values 0 through 6 are handled, and anything else reaches the default
     * branch, which throws.
     */
    public final int actionIndex;
    /**
     * Held as Object and cast to MatchingFragment on each click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        // Stays null, so a missing profile compares as a null role and never equals QUEEN.
        UserRole userRole = null;
        switch (actionIndex) {
            case 0:
                MatchingFragment.onRearCameraTap((MatchingFragment) target, "match");
                return;
            case 1: {
                MatchingFragment matchingFragment = (MatchingFragment) target;
                boolean isFrontCamera = MatchingFragment.isFrontCamera;
                // The session is refreshed before the role check, so the refresh happens whichever
                // branch follows.
                matchingFragment.getUserSession().refresh();
                Profile profile = ((MatchingFragment) target).getViewModel().profileLiveData.getValue();
                // Queens get a confirmation dialog before stopping. Any other role, or no loaded
                // profile, stops matching at once through the view model.
                if ((profile != null ? profile.getRolesGroup() : userRole) == UserRole.QUEEN) {
                    MatchingFragment.showStopMatchingDialog((MatchingFragment) target);
                } else {
                    ((MatchingFragment) target).getViewModel().userStopMatching();
                }
                return;
            }
            case 2: {
                MatchingFragment matchingFragment = (MatchingFragment) target;
                boolean isFrontCamera = MatchingFragment.isFrontCamera;
                matchingFragment.getUserSession().refresh();
                Profile profile = ((MatchingFragment) target).getViewModel().profileLiveData.getValue();
                if ((profile != null ? profile.getRolesGroup() : userRole) == UserRole.QUEEN) {
                    MatchingFragment.showStopMatchingDialog((MatchingFragment) target);
                } else {
                    ((MatchingFragment) target).getViewModel().userStopMatching();
                }
                return;
            }
            case 3:
                MatchingFragment.startMatching((MatchingFragment) target);
                return;
            case 4: {
                MatchingFragment matchingFragment = (MatchingFragment) target;
                boolean isFrontCamera = MatchingFragment.isFrontCamera;
                MatchingViewModel viewModel = matchingFragment.getViewModel();
                // The job runs in the view model's scope, so it is cancelled when that view model
                // is cleared, not when the fragment's view goes away.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new OpenQueensJob(viewModel, null));
                return;
            }
            case 5: {
                MatchingFragment matchingFragment = (MatchingFragment) target;
                boolean isFrontCamera = MatchingFragment.isFrontCamera;
                // The session is cleared first. Then the StateVisibilityHandler taken from
                // analyticsHolder receives the ShowIdleViews side effect.
                matchingFragment.getUserSession().clear();
                ((StateVisibilityHandler) ((MatchingFragment) target).analyticsHolder.getValue()).onSideEffect(ScreenEvent.ShowIdleViews.instance);
                return;
            }
            case 6: {
                MatchingFragment matchingFragment = (MatchingFragment) target;
                boolean isFrontCamera = MatchingFragment.isFrontCamera;
                matchingFragment.getUserSession().reset();
                ((MatchingFragment) target).getNavigator().tabSelection.h(new HistoryTab(false, 1));
                return;
            }
            default:
                throw null;
        }
    }

    public CallActionClickListener2(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }
}
