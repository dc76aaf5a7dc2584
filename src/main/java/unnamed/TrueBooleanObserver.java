/*
 * LiveData observer that asks the QueensDashboardFragment owner's view model to refresh its queens
 * whenever the emitted value equals Boolean.TRUE. Kinds 0 and 1 behave the same. Other kinds throw
 * a NullPointerException, but only once a value is delivered.
 */
package unnamed;

import androidx.lifecycle.Observer;

import app.queens.dashboard2.QueensDashboardFragment;

/** Reloads the dashboard whenever the observed value becomes true. */
public final class TrueBooleanObserver<T> implements Observer<T> {
    public final int kind;
    public final Object owner;

    public TrueBooleanObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(T value) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                // Boolean.TRUE.equals is false for null, FALSE and non-Boolean values, so only a
                // true Boolean refreshes, and each repeated true refreshes again.
                if (Boolean.TRUE.equals(value)) {
                    QueensDashboardFragment queensDashboardFragment = (QueensDashboardFragment) this.owner;
                    int requestCode = QueensDashboardFragment.requestCode;
                    queensDashboardFragment.getQueensViewModel().refreshQueens();
                }
            } else {
                throw null;
            }
        } else if (Boolean.TRUE.equals(value)) {
            QueensDashboardFragment queensDashboardFragment2 = (QueensDashboardFragment) this.owner;
            int requestCode = QueensDashboardFragment.requestCode;
            queensDashboardFragment2.getQueensViewModel().refreshQueens();
        }
    }
}
