/*
 * Handles clicks on the login screen, with kind choosing one of five actions against the
 * LoginFragment passed as owner. Kind 4 gathers the typed e-mail and password, device and app
 * identifiers and the full remote-config map into one LoginData for the view model's login. Kind 3
 * opens the forgot-password screen, and kind 2 resets DpUtil for the activity before going back.
 * Kind 1 hides the keyboard, and kind 0 counts taps toward enabling e-mail login. Kinds 4, 3 and 2
 * first log the click through the session manager.
 */
package unnamed;

import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.ui.views.ViewsKt;
import d.a.a.o.model.LoginData;
import d.a.a.o.model.LoginMethod;
import app.flow.ForgotPassword;
import app.login.flow.EnableEmailCoroutineKt;
import app.login.flow.LoginFragment;
import app.login.flow.LoginViewModel;
import app.login.StartViewModel;
import app.util.DpUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.videochat.olivelite.R;

import kotlinx.coroutines.Job;

import java.util.Objects;
import java.util.concurrent.CancellationException;

/** Click handlers of the login screen; {@code kind} selects the action. */
public final class AuthClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must be a LoginFragment for every kind, because it is cast on each click.
     */
    public final Object owner;

    public AuthClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 4) {
            LoginFragment loginFragment = (LoginFragment) this.owner;
            int position = LoginFragment.defaultPosition;
            LoginViewModel viewModel = ((LoginFragment) this.owner).getViewModel();
            // createComponent is called separately for each field, and both texts are read at
            // click time, so empty fields go through as empty strings.
            String email = ((LoginFragment) this.owner).createComponent().getEmailInput().getText().toString();
            String password = ((LoginFragment) this.owner).createComponent().getPasswordInput().getText().toString();
            Objects.requireNonNull(viewModel);
            viewModel.getSessionManager().logEmailLoginClick();
            LoginMethod loginMethod = LoginMethod.EMAIL;
            // ANDROID_ID from Settings.Secure goes into the request as the device identifier.
            String androidId = Settings.Secure.getString(viewModel.getAppContext().getContentResolver(), "android_id");
            String packageName = viewModel.getAppContext().getPackageName();
            String facebookAppId = viewModel.getAppContext().getString(R.string.FACEBOOK_APP_ID);
            Gson gson = (Gson) viewModel.gsonLazy.getValue();
            FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
            // The remote-config map is turned into a JSON tree with the view model's lazily
            // created Gson, so every current config entry travels with the login request.
            viewModel.login(new LoginData("", loginMethod, androidId, packageName, facebookAppId, email, password, gson.toJsonTree(instance.getAll())));
        } else if (kind == 3) {
            LoginFragment loginFragment2 = (LoginFragment) this.owner;
            int position = LoginFragment.defaultPosition;
            LoginViewModel viewModel2 = loginFragment2.getViewModel();
            viewModel2.getSessionManager().logForgotPasswordClick();
            viewModel2.getRouter().navigateTo(new ForgotPassword());
        } else if (kind == 2) {
            LoginFragment loginFragment3 = (LoginFragment) this.owner;
            int position = LoginFragment.defaultPosition;
            loginFragment3.getSessionManager().logLoginBackClick();
            DpUtil dpUtil = DpUtil.INSTANCE;
            FragmentActivity requireActivity = ((LoginFragment) this.owner).requireActivity();
            // The reset runs on the same activity and before onBackPressed, while that activity is
            // still the one handling the click.
            DpUtil.reset(requireActivity);
            ((LoginFragment) this.owner).requireActivity().onBackPressed();
        } else if (kind == 1) {
            ImageView imageView = ((LoginFragment) this.owner).createComponent().hideKeyboardView;
            ViewsKt.hideKeyboard(imageView);
        } else if (kind == 0) {
            LoginFragment loginFragment4 = (LoginFragment) this.owner;
            int position = LoginFragment.defaultPosition;
            LoginViewModel viewModel3 = loginFragment4.getViewModel();
            // Counts taps; the fifth one enables e-mail login
            int tapCount = viewModel3.tapCount + 1;
            viewModel3.tapCount = tapCount;
            // Example: tapCount 4 becomes 5 here, the flag is set to true, the counter goes back
            // to 0 and any pending reset job is cancelled. Both paths return, so no new job is
            // launched after the unlock.
            if (tapCount >= 5) {
                StartViewModel.emailLoginEnabled.setValue(Boolean.TRUE);
                viewModel3.tapCount = 0;
                Job job = viewModel3.tapResetJob;
                if (job != null) {
                    job.cancel((CancellationException) null);
                    return;
                }
                return;
            }
            // Below five taps, any earlier job is cancelled and a new one is launched in the
            // view-model scope. Each tap therefore restarts the coroutine run by
            // enableEmailCoroutine, and only the latest one stays live.
            Job job2 = viewModel3.tapResetJob;
            if (job2 != null) {
                job2.cancel((CancellationException) null);
            }
            viewModel3.tapResetJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel3), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> EnableEmailCoroutineKt.enableEmailCoroutine(viewModel3, cont));
        } else {
            // Kinds outside 0 to 4 throw a NullPointerException.
            throw null;
        }
    }
}
