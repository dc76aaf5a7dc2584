/*
 * Click handler for the main settings screen, with SettingsMainFragment as host and one branch per
 * row or toggle, selected by kinds 0 to 14. Most branches first record a generic settings-item
 * click, then act through the settings view model. Its router opens web pages, screens, a share
 * screen or an email, and its data store holds the translate and rate-conversation switches. Its
 * LiveData fields carry toggled values back out. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;

import com.videochat.olivelite.R;

import app.analytics.AnalyticsTracker;
import app.data.prefs.AppDataStore;
import app.data.repository.local.LocalProfileStore;
import app.flow.BlockedListScreen;
import app.flow.EmailVerification;
import app.flow.ManageAccountScreen;
import app.flow.NotificationsScreen;
import app.flow.ScreensFlow;
import app.flow.ShareTextScreen;
import app.flow.SharedFlow;
import app.flow.WebContentScreen;
import app.settings.main.RestorePurchasesCoroutineKt;
import app.settings.main.SettingsMainFragment;
import app.settings.main.SettingsMainViewModel;
import app.subscription.buy.BuySubscriptionFragment;
import app.ui.views.DeviceInfo;
import app.ui.views.ViewsKt;

import com.github.terrakok.cicerone.Command;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;

    public final Object host;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();

                var viewModel = ((SettingsMainFragment) host).getSettingsViewModel();
                ((AnalyticsTracker) viewModel.analytics.getValue()).trackTermsOpened("settings_screen");

                var router = viewModel.getRouter();
                // The web page opens as a new flow of its own, holding one WebContentScreen built
                // from a title resource and a URL resource, with no extra navigation commands.
                router.startFlow(new SharedFlow(new ScreensFlow(
                        new WebContentScreen(
                                R.string.settings_main_terms_conditions,
                                R.string.web_url_terms_of_use
                        ),
                        new Command[0]
                )));
            }
            break;
            case 1: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();

                var viewModel = ((SettingsMainFragment) host).getSettingsViewModel();
                ((AnalyticsTracker) viewModel.analytics.getValue()).trackPrivacyOpened("settings_screen");
                var router = viewModel.getRouter();
                router.startFlow(
                        new SharedFlow(
                                new ScreensFlow(
                                        new WebContentScreen(
                                                R.string.settings_main_privacy_policy,
                                                R.string.web_url_privacy
                                        ),
                                        new Command[0]
                                )
                        ));
            }
            break;
            case 2: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();
                var router = ((SettingsMainFragment) host).getSettingsViewModel().getRouter();
                router.startFlow(
                        new SharedFlow(
                                new ScreensFlow(
                                        new WebContentScreen(
                                                R.string.subscription_billing_terms,
                                                R.string.web_url_billing_terms
                                        ),
                                        new Command[0]
                                )
                        ));
            }
            break;
            case 3: {
                var analytics = ((SettingsMainFragment) host).getAnalytics();
                var settings = ((SettingsMainFragment) host).getSettingsViewModel().mainItems.getValue();
                // true ^ x is !x, so the logged value is the new setting as seen in mainItems.
                // When mainItems holds no value, the current state counts as off and true is
                // logged.
                analytics.trackMainSettingToggled(true ^ (settings != null ? settings.getBeautyEffects() : false));
                var viewModel = ((SettingsMainFragment) host).getSettingsViewModel();
                // The flip is made on the view model's settings data, and getSettingsData() is
                // then pushed into mainItems so observers receive the change.
                viewModel.getSettingsData().setBeautyEffects(true ^ viewModel.getSettingsData().getBeautyEffects());
                viewModel.mainItems.setValue(viewModel.getSettingsData());
            }
            break;
            case 4: {
                var settingsMainFragment = (SettingsMainFragment) host;
                var viewModel = settingsMainFragment.getSettingsViewModel();
                AppDataStore store = viewModel.getDataStore();
                // The stored value is negated and written, then read back from the store for
                // profileLiveData, so the published value is what the store holds. Kind 5 does the
                // same for rate-conversation with streamLiveData.
                boolean enabled = !viewModel.getDataStore().isTranslateEnabled();
                store.setTranslateEnabled(enabled);
                viewModel.profileLiveData.setValue(viewModel.getDataStore().isTranslateEnabled());
            }
            break;
            case 5: {
                var settingsMainFragment = (SettingsMainFragment) host;
                var viewModel = settingsMainFragment.getSettingsViewModel();
                AppDataStore store = viewModel.getDataStore();
                boolean enabled = !viewModel.getDataStore().isRateConversationEnabled();
                store.setRateConversationEnabled(enabled);
                viewModel.streamLiveData.setValue(viewModel.getDataStore().isRateConversationEnabled());
            }
            break;
            case 6: {
                SettingsMainFragment settingsMainFragment = (SettingsMainFragment) this.host;
                SettingsMainViewModel viewModel = settingsMainFragment.getSettingsViewModel();
                ViewsKt.logDebug(viewModel, viewModel.getTag(), "restorePurchases");
                // Restore purchases runs as a coroutine in the view model's scope and is cancelled
                // if the view model is cleared; the click itself returns at once.
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> RestorePurchasesCoroutineKt.restorePurchases(scope, viewModel, cont));
            }
            break;
            case 7: {
                ((SettingsMainFragment) this.host).requireActivity().onBackPressed();
            }
            break;
            case 8: {
                ((SettingsMainFragment) this.host).getAnalytics().trackSettingsItemClick();
                var profile = ((SettingsMainFragment) this.host)
                        .getSettingsViewModel()
                        .userLiveData
                        .getValue();

                // The upsell sheet opens only when the profile is loaded and not premium; with a
                // null profile or a premium user, the row does nothing beyond logging.
                if (profile != null && !profile.isPremium()) {
                    BuySubscriptionFragment sheet = BuySubscriptionFragment.Companion
                            .newInstance(null, null, "settings_menu_item");
                    FragmentManager fragmentManager = ((SettingsMainFragment) this.host)
                            .getChildFragmentManager();
                    // Shown through the fragment's child fragment manager, so the sheet belongs to
                    // this fragment.
                    sheet.showSafely(fragmentManager);
                }
            }
            break;
            // Notifications, account management and the blocked list are pushed with navigateTo
            // onto the current stack, unlike the web pages, which start a new flow.
            case 9: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();
                ((SettingsMainFragment) host).getSettingsViewModel().getRouter().navigateTo(
                        new NotificationsScreen());
            }
            break;
            case 10: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();
                ((SettingsMainFragment) host).getSettingsViewModel().getRouter().navigateTo(
                        new ManageAccountScreen());
            }
            break;
            case 11: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();
                var viewModel = ((SettingsMainFragment) host).getSettingsViewModel();
                // Email verification opens only while the address is unconfirmed; for a confirmed
                // address the click does nothing beyond logging.
                if (true ^ viewModel.getUserInfo().getProfile().isEmailConfirmed()) {
                    viewModel.getRouter().navigateTo(new EmailVerification());
                }
            }
            break;
            case 12: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();
                ((SettingsMainFragment) host).getSettingsViewModel().getRouter().navigateTo(
                        new BlockedListScreen());
            }
            break;
            case 13: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();
                var viewModel = ((SettingsMainFragment) host).getSettingsViewModel();
                // The share text is filled with the app's package name through the string
                // resource's format argument.
                viewModel.getRouter().navigateTo( new ShareTextScreen(
                                viewModel.getContext().getString(R.string.share_text, viewModel.getContext().getPackageName())
                        ));
            }
            break;
            case 14: {
                ((SettingsMainFragment) host).getAnalytics().trackSettingsItemClick();
                final String supportMail = ((SettingsMainFragment) host).getString(R.string.support_email);
                // The body starts with eight blank lines and ends with the app version and the
                // user ID on their own lines, leaving room above for the message; the subject is
                // passed empty.
                final String text = "\n\n\n\n\n\n\n\n" +
                        "App version: "
                        +
                        ((SettingsMainFragment) host)
                                .getAppConfig()
                                .getAppVersion() +
                        "\n User ID: "
                        +
                        ((SettingsMainFragment) host).getPreferences().getProfile().getId();
                ((SettingsMainFragment) host).getSettingsViewModel().getRouter().sendEmail(supportMail, "", text);
            }
            break;
            default:
                throw null;
        }
    }

    public SettingsClickListener(int i, Object obj) {
        this.kind = i;
        this.host = obj;
    }
}
