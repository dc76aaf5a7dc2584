/*
 * Runs the action of one of two gift buttons on a call screen, with kind choosing which. Each
 * records its own analytics event and opens BuyCoinsFragment in the call fragment's child
 * FragmentManager: kind 0 for the gift balance button and kind 1 for the gift purchase button. It
 * returns Unit, as a Kotlin Function0 must.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import app.call.ui.observers.CallFragment;
import app.call.ui.observers.CallStatusObserver;
import app.buycoins.ui.BuyCoinsFragment;

import java.util.Objects;

public final class GiftButtonAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((CallStatusObserver) this.target).fragment.getAnalyticsTracker().trackGiftPurchaseClick();
                Fragment fragment = ((CallStatusObserver) this.target).fragment;
                Objects.requireNonNull(fragment);
                // The two kinds differ only in this string passed to newInstance and in the
                // analytics call made before it.
                BuyCoinsFragment buyCoinsFragment = BuyCoinsFragment.factory.newInstance("video_calls_gift_purchase_btn");
                androidx.fragment.app.FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                buyCoinsFragment.showSafely(childFragmentManager);
                return kotlin.Unit.INSTANCE;
            }
            // A kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
        ((CallStatusObserver) this.target).fragment.getAnalyticsTracker().trackGiftBalanceClick();
        Fragment fragment2 = ((CallStatusObserver) this.target).fragment;
        Objects.requireNonNull(fragment2);
        BuyCoinsFragment buyCoinsFragment2 = BuyCoinsFragment.factory.newInstance("video_calls_gift_balance_btn");
        androidx.fragment.app.FragmentManager childFragmentManager2 = fragment2.getChildFragmentManager();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "childFragmentManager");
        buyCoinsFragment2.showSafely(childFragmentManager2);
        return kotlin.Unit.INSTANCE;
    }

    public GiftButtonAction(int i, Object obj) {
        // super(0) declares the lambda's arity as zero, matching Function0.
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
