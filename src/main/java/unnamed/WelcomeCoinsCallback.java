package unnamed;

import androidx.fragment.app.DialogFragment;

import app.ui.dialog.WelcomeCoinsDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Continue action of the welcome coins dialog: the dialog's own dismiss. */
public final class WelcomeCoinsCallback {
    public static final Function1<DialogFragment, Unit> INSTANCE = WelcomeCoinsDialog.DismissAction.INSTANCE;
}
