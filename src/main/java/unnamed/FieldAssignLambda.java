/*
 * A one-argument function used as a setter: it stores the TabItemComponent it receives in one
 * field of the MainTabBarComponent target and returns Unit. Kind 0 writes homeTab, 1 messagesTab
 * and 2 profileTab. Any other kind throws a NullPointerException.
 */
package unnamed;

import app.ui.layout.MainTabBarComponent;
import app.ui.layout.TabItemComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Stores a built tab into the tab bar; {@code kind} selects the tab field. */
public final class FieldAssignLambda extends Lambda implements Function1 {
    public final int kind;
    /**
     * Must be a MainTabBarComponent; each call overwrites the field, so the last call wins.
     */
    public final Object target;

    public FieldAssignLambda(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        if (kind == 0) {
            // The argument is cast without a check, so a value of another type fails with
            // ClassCastException, while null is stored as is.
            TabItemComponent tabItemComponent = (TabItemComponent) value;
            ((MainTabBarComponent) this.target).homeTab = tabItemComponent;
            return Unit.INSTANCE;
        } else if (kind == 1) {
            TabItemComponent tabItemComponent2 = (TabItemComponent) value;
            ((MainTabBarComponent) this.target).messagesTab = tabItemComponent2;
            return Unit.INSTANCE;
        } else if (kind == 2) {
            TabItemComponent tabItemComponent3 = (TabItemComponent) value;
            ((MainTabBarComponent) this.target).profileTab = tabItemComponent3;
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
