/*
 * Posts a navigation event to the LoginFragment view model's navigation events. The event is a
 * SharedFlow wrapping a ScreensFlow that opens a WebContentScreen, built from a title string
 * resource and a URL string resource. Both kinds build the same structure with an empty Command
 * array and differ only in those two resource ids.
 */
package unnamed;

import com.videochat.olivelite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.flow.ScreensFlow;
import app.flow.SharedFlow;
import app.flow.WebContentScreen;
import app.login.flow.LoginFragment;
import com.github.terrakok.cicerone.Command;

/** Opens a legal page from the login screen; kind 0 = privacy policy, 1 = terms of use. */
public final class TermsPrivacyClickHandler extends Lambda implements Function0 {
	public final int kind;
	public final Object target;
	
	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int kind = this.kind;
		if (kind != 0) {
			if (kind == 1) {
				LoginFragment loginFragment = (LoginFragment) this.target;
				int requestCode = LoginFragment.REQUEST_CODE;
				// Terms of use pairs the login_terms title with the web_url_terms_of_use address
				// resource.
				loginFragment.getViewModel().getNavigationEvents().post(new SharedFlow(new ScreensFlow(new WebContentScreen(R.string.login_terms, R.string.web_url_terms_of_use), new Command[0])));
				return Unit.INSTANCE;
			}
			// Any kind other than 0 or 1 throws a NullPointerException.
			throw null;
		}
		LoginFragment loginFragment = (LoginFragment) this.target;
		int requestCode = LoginFragment.REQUEST_CODE;
		// Privacy pairs the login_privacy_policy title with the web_url_privacy address resource.
		loginFragment.getViewModel().getNavigationEvents().post(new SharedFlow(new ScreensFlow(new WebContentScreen(R.string.login_privacy_policy, R.string.web_url_privacy), new Command[0])));
		return Unit.INSTANCE;
	}
	
	public TermsPrivacyClickHandler(int i, Object obj) {
		super(0);
		this.kind = i;
		this.target = obj;
	}
}
