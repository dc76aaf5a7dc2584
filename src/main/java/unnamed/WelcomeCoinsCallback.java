package unnamed;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Continue action of the welcome coins dialog: the dialog closes. */
public final class WelcomeCoinsCallback implements Function1<DialogFragment, Unit> {
    public static final WelcomeCoinsCallback INSTANCE = new WelcomeCoinsCallback();

    @Override
    public Unit invoke(DialogFragment dialog) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
