/*
 * Observer shared by the unban screen, where the kind also decides what type target must be. Kind
 * 0 expects an UnbanMatchingFragment and passes each non-null value, cast to Boolean, to
 * onUnbanStateChanged. Kind 1 expects an UnbanMatchingUi and, for each non-null Profile, hides the
 * cost and buy-info texts and sets the OK button's label. Null updates do nothing for either kind.
 */
package unnamed;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.videochat.olivelite.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.profile.model.Profile;
import app.lanlenix.UnbanMatchingFragment;
import app.lanlenix.UnbanMatchingUi;
import app.ui.views.ViewsKt;

/** Unban screen observer; kind 0 passes the unban state on, kind 1 hides the purchase info once a profile arrives. */
public final class ProfileBuyInfoObserver<T> implements Observer<T> {
    public final int kind;
    public final Object target;
    
    
    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
            } else if (t != null) {
                Profile profile = (Profile) t;
                UnbanMatchingUi lanleNixUi = (UnbanMatchingUi) this.target;
                Objects.requireNonNull(lanleNixUi);
                Intrinsics.checkNotNullParameter(profile, "profile");
                // The three views are checked in order, and the first unset one throws. For
                // example, if only buyInfoView is unset, costView is already hidden when the
                // exception is raised.
                TextView textView = lanleNixUi.costView;
                if (textView != null) {
                    ViewsKt.setVisible(textView, false);
                    TextView textView2 = lanleNixUi.buyInfoView;
                    if (textView2 != null) {
                        ViewsKt.setVisible(textView2, false);
                        TextView textView3 = lanleNixUi.okButton;
                        if (textView3 != null) {
                            // The button's text becomes the dialog_btn_ok string resource, set
                            // after both texts are hidden.
                            textView3.setText(R.string.dialog_btn_ok);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("okButton");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("buyInfoView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("costView");
                    throw null;
                }
            }
        } else if (t != null) {
            ((UnbanMatchingFragment) this.target).onUnbanStateChanged(((Boolean) t).booleanValue());
        }
    }

    public ProfileBuyInfoObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
