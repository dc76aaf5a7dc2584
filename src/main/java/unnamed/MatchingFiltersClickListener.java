/*
 * Handles three clicks on the matching screen's filter UI, always with a MatchingFragment as
 * target. An outside click saves the session's filters, hides the filter panel and restarts the
 * search. The geo check box copies its checked state into the user session. The hide click slides
 * the region picker out and then hides its white gradient, each step animated inside the picker's
 * transitions container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import kotlin.jvm.internal.Intrinsics;

import app.matching.MatchingFragment;
import app.region.picker.RegionPickerUi;
import app.ui.views.ViewsKt;

/** Click handling for the matching filters; kind 0 = outside click, 1 = geo check box, 2 = hide region picker. */
public final class MatchingFiltersClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    
    
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    // Kinds outside 0 to 2 throw a NullPointerException.
                    throw null;
                }
                MatchingFragment matchingFragment = (MatchingFragment) this.target;
                ViewsKt.logDebug(matchingFragment, matchingFragment.tag, "onHideMatchingFiltersGeoClick click");
                RegionPickerUi regionPickerUi = ((MatchingFragment) this.target).getUi().getRegionPickerUi();
                // 80 is Gravity.BOTTOM, so the picker slides toward the bottom edge when its root
                // goes away.
                Slide slide = new Slide(80);
                ViewGroup viewGroup = regionPickerUi.transitionsContainer;
                // beginDelayedTransition records the container's current state and animates the
                // next change, so it has to run before the visibility change below.
                TransitionManager.beginDelayedTransition(viewGroup, slide);
                View rootView = regionPickerUi.root;
                if (rootView != null) {
                    // 8 is View.GONE, which removes the root from layout instead of only making it
                    // invisible.
                    rootView.setVisibility(8);
                    // A second transition, an AutoTransition on the same container, covers the
                    // gradient change that follows.
                    TransitionManager.beginDelayedTransition(regionPickerUi.transitionsContainer, new androidx.transition.AutoTransition());
                    ImageView imageView = regionPickerUi.imgWhiteGradient;
                    if (imageView != null) {
                        imageView.setVisibility(8);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("imgWhiteGradient");
                        throw null;
                    }
                } else {
                    // If root was never set this throws before any view is hidden, and the
                    // gradient is not touched.
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
            } else {
                MatchingFragment matchingFragment = (MatchingFragment) this.target;
                boolean frontCamera = MatchingFragment.isFrontCamera;
                // The checked state is read at click time and written to the session with
                // setGeoFilterEnabled. No search restart happens in this branch.
                matchingFragment.getUserSession().setGeoFilterEnabled(((MatchingFragment) this.target).getUi().getFiltersUi().getGeoCheckBox().isChecked());
                return;
            }
        } else {
            MatchingFragment matchingFragment = (MatchingFragment) this.target;
            // saveFilters runs first, then the panel is hidden, and restartSearch comes last, so
            // the filters are saved before the search restarts.
            ViewsKt.logDebug(matchingFragment, matchingFragment.tag, "matchingFiltersView.setOnOutsideClickListener click");
            ((MatchingFragment) this.target).getUserSession().saveFilters();
            ((MatchingFragment) this.target).getUi().getFiltersUi().hide();
            ((MatchingFragment) this.target).getViewModel().restartSearch();
        }
    }

    public MatchingFiltersClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
