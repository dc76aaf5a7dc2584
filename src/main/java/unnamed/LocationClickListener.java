/*
 * Handles two buttons of LocationsFragment. Index 1 tracks a cancel and goes back. Index 0 tracks
 * the chosen country, then checks the stored profile. A profile that is neither premium nor a
 * queen gets a premium-screen event for SWITCH_LOCATION. Any other profile has the country saved
 * and the flow closed. Any other index throws.
 */
package unnamed;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.data.repository.local.LocalProfileStore;
import app.image.event.SingleLiveEvent;
import d.a.a.a.a.i.locations.LocationsFragment;
import d.a.a.a.a.i.locations.LocationsViewModel;
import app.premium.shared.flow.feature.PremiumFeature;
import app.profile.model.Profile;
import app.profile.model.UserRole;
import app.profile.usecase.UpdateProfileInteractor;
import app.ui.views.ViewsKt;

public final class LocationClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int actionIndex = this.actionIndex;
        if (actionIndex != 0) {
            if (actionIndex != 1) {
                throw null;
            }
            LocationsFragment.getSession((LocationsFragment) target).trackCancel();
            ((LocationsFragment) target).requireActivity().onBackPressed();
            return;
        }
        AnalyticsTracker analytics = LocationsFragment.getSession((LocationsFragment) target);
        String s1 = ((LocationsFragment) target).getLocationsViewModel().selectedCountry.getValue();
        // A missing selection is tracked as an empty string rather than null.
        if (s1 == null) {
            s1 = "";
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(s1, "locationsViewModel.selectedCountry.value ?: \"\"");
        analytics.trackCountry(s1);
        LocationsViewModel viewModel = ((LocationsFragment) target).getLocationsViewModel();
        // The check reads the profile from the LocalProfileStore behind countryService.
        Profile profile = ((LocalProfileStore) viewModel.countryService.getValue()).getProfile();

        // Switching location is a premium feature unless the user is premium or a queen
        if (!profile.isPremium() && profile.getRolesGroup() != UserRole.QUEEN) {
            // Example: a non-premium user with the QUEEN role skips this branch, while a
            // non-premium user with any other role lands here.
            SingleLiveEvent<LocationsViewModel.LocationsEvent> events = viewModel.events;
            LocationsViewModel.LocationsEvent.OpenPremium openPremium = new LocationsViewModel.LocationsEvent.OpenPremium(
                    PremiumFeature.SWITCH_LOCATION,
                    viewModel.userWithSelectedCountry(profile));

            // The event is posted only while something observes it; with no active observer the
            // request is dropped.
            if (events.hasActiveObservers()) {
                events.postValue(openPremium);
            }
        } else {
            String name;
            // The update keeps the profile's name, or an empty string when it is null, sets the
            // selected country and passes null for the other four fields. It starts in a new
            // standalone Job, and the flow is closed right after it starts.
            ViewsKt.asyncWithDefaultsOf((UpdateProfileInteractor) viewModel.userService.getValue(),
                    new UpdateProfileInteractor.Params((name = profile.getName()) != null ? name : "",
                            null, null, viewModel.selectedCountry.getValue(), null, null),
                    kotlinx.coroutines.JobKt.Job(null));
            viewModel.getFlowRouter().close();
        }
    }

    public LocationClickListener(int actionIndex, Object target) {
        this.actionIndex = actionIndex;
        this.target = target;
    }
}
