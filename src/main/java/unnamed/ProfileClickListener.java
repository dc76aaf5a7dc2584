/*
 * Click handler for the signup data screen, with SetSignupDataFragment as host. Kind 0 opens a
 * birthday date picker, kinds 1 and 2 set the gender, kind 3 submits the form and kind 4 goes
 * back. Any other kind throws a NullPointerException.
 */
package unnamed;

import app.analytics.AnalyticsTracker;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.signup.setdata.AcceptSignupWorkKt;
import app.signup.setdata.SetSignupDataFragment;
import app.signup.setdata.SetSignupDataViewModel;
import app.social.model.Gender;
import app.ui.views.ViewsKt;

import com.wdullaer.materialdatetimepicker.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.TimeZone;

public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;

    public final Object host;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                View it = view;
                ViewsKt.hideKeyboard(it);
                AnalyticsTracker analytics = SetSignupDataFragment.getAnalytics((SetSignupDataFragment) host);
                analytics.trackBirthdayClick();
                Calendar calendar = Calendar.getInstance();
                SetSignupDataFragment fragment = (SetSignupDataFragment) host;

                // Preselects the date 18 years back from today
                int year = calendar.get(1) - 18;
                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, so only the year
                // moves back while the month and day stay today's. On a leap day the target year,
                // 18 back, is never a leap year, and the lenient default Calendar rolls the date
                // to the first of March.
                int month = calendar.get(2);
                int day = calendar.get(5);

                DatePickerDialog dialog = new DatePickerDialog();
                // The date is rebuilt in the dialog's own time zone, so the picker and its preset
                // agree.
                Calendar instance = Calendar.getInstance(dialog.getTimeZone());
                instance.set(1, year);
                instance.set(2, month);
                instance.set(5, day);
                dialog.setOnDateSetListener(fragment);
                Calendar clonedCal = (Calendar) instance.clone();
                // A copy is trimmed to midnight and used to initialize the dialog, and the
                // untrimmed calendar is left aside. The fragment receives the chosen date as the
                // date-set listener.
                Utils.trimToMidnight(clonedCal);
                dialog.initialize(fragment, clonedCal);
                dialog.setScrollOrientation(null);
                TimeZone timeZone = clonedCal.getTimeZone();
                // The same time zone is applied to the dialog's calendar and to its three date
                // formats, so they all use one zone.
                dialog.setTimeZone(timeZone);
                // The older picker style is used below API level 23, and the newer one from there
                // on.
                dialog.setVersion(Build.VERSION.SDK_INT < 23 ? DatePickerDialog.Version.VERSION_1 :
                        DatePickerDialog.Version.VERSION_2);
                dialog.show(
                        ((SetSignupDataFragment) host).getChildFragmentManager(),
                        ((SetSignupDataFragment) host).tag
                );
            }
            break;
            case 1: {
                View it = view;
                SetSignupDataFragment fragment = ((SetSignupDataFragment) host);
                int defaultIndex = SetSignupDataFragment.DEFAULT_INDEX;
                fragment.getViewModel().setGender(Gender.MALE);
                // The gender is stored in the view model before the keyboard is hidden; kind 2
                // does the same with FEMALE.
                ViewsKt.hideKeyboard(it);
            }
            break;
            case 2: {
                View it = view;
                SetSignupDataFragment fragment = ((SetSignupDataFragment) host);
                int defaultIndex = SetSignupDataFragment.DEFAULT_INDEX;
                fragment.getViewModel().setGender(Gender.FEMALE);
                ViewsKt.hideKeyboard(it);
            }
            break;
            case 3: {
                SetSignupDataFragment.getAnalytics((SetSignupDataFragment) host).trackSignupContinue();
                SetSignupDataViewModel viewModel = ((SetSignupDataFragment) host).getViewModel();
                // acceptSignup runs as a coroutine in the view model's scope, so it is cancelled
                // if the view model is cleared.
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> AcceptSignupWorkKt.acceptSignup(viewModel, cont));
            }
            break;
            case 4: {
                ((SetSignupDataFragment) host).requireActivity().onBackPressed();
            }
            break;
            default:
                throw null;
        }

    }

    public ProfileClickListener(int i, Object obj) {
        this.kind = i;
        this.host = obj;
    }
}
