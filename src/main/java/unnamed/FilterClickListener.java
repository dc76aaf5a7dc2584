/*
 * Click handler for the delete-account questions screen, with the fragment as host: kind 0 is a
 * two-step exit and kind 1 goes back through the activity.
 */
package unnamed;

import android.view.View;

import app.deleteaccount.questions.DeleteAccountQuestionsFragment;
import app.flow.ManageAccountScreen;
import app.flow.SettingsMain;

import com.github.terrakok.cicerone.Screen;

public final class FilterClickListener implements View.OnClickListener {
    public final int kind;

    public final Object host;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DeleteAccountQuestionsFragment deleteAccountQuestionsFragment = (DeleteAccountQuestionsFragment) host;
                int defaultPosition = DeleteAccountQuestionsFragment.DEFAULT_POSITION;

                // A selectedPosition of -1 means no answer is picked. A first press clears the
                // pick, refreshes the list and disables Continue, and only a press with nothing
                // selected leaves. Leaving uses newRootChain, which drops the back stack and
                // rebuilds it as SettingsMain with ManageAccountScreen on top.
                if (deleteAccountQuestionsFragment.getAdapter().selectedPosition > -1) {
                    ((DeleteAccountQuestionsFragment) host).getAdapter().selectedPosition = -1;
                    ((DeleteAccountQuestionsFragment) host).getAdapter().observable.notifyChanged();
                    ((DeleteAccountQuestionsFragment) host).createComponent().setContinueEnabled(false);
                } else {
                    ((DeleteAccountQuestionsFragment) host).getViewModel().getRouter().newRootChain(
                            new Screen[]{
                                    new SettingsMain(),
                                    new ManageAccountScreen()
                            });
                }
            }
            break;
            case 1: {
                ((DeleteAccountQuestionsFragment) host).requireActivity().onBackPressed();
            }
            break;
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }

    }

    public FilterClickListener(int i, Object obj) {
        this.kind = i;
        this.host = obj;
    }
}
