/*
 * Builds ConstraintLayout constraints for views in a country picker list holder using the Anko
 * constraint DSL. Each call gets a per-view ViewConstraintBuilder, builds connections from it and
 * adds them to the ConstraintSetBuilder captured as receiver; kind picks the layout of one view.
 * An id of 0 in these connections is ConstraintSet.PARENT_ID, the parent layout. Owner must be the
 * CountryPicker.CountryListHolder that supplies the anchor, arrow and picker views.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.video.chat.ui.screens.main.matching.countries.picker.CountryPicker;

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Connection;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Connection.BasicConnection;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side;
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder;

public final class SlideTransitionSetup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Valid kinds are 0 to 4; any other value throws a NullPointerException.
     */
    public final int kind;
    public final Object owner;
    public final Object receiver;


    public SlideTransitionSetup(int kind, Object owner, Object receiver) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.receiver = receiver;
    }

    @Override public final Object invoke(Object obj) {
        switch(this.kind) {
        case 0:
        // Kind 0 pins start, end and top to the parent and aligns this view's bottom with the
        // holder's anchor bottom, so it spans the full width from the parent top down to the
        // anchor.
        ViewConstraintBuilder receiver = (ViewConstraintBuilder) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "$receiver");
        ConstraintSetBuilder constraintSet = (ConstraintSetBuilder) this.receiver;
        // Each Pair is (this view's side, target's side); Pair(START, START) means this view's
        // start meets the target's start.
        Connection[] slideTransitionArr = new Connection[4];
        Side constraintSide = Side.START;
        kotlin.Pair pair = new kotlin.Pair(constraintSide, constraintSide);
        slideTransitionArr[0] = receiver.of(pair, 0);
        Side constraintSide2 = Side.END;
        kotlin.Pair pair2 = new kotlin.Pair(constraintSide2, constraintSide2);
        slideTransitionArr[1] = receiver.of(pair2, 0);
        Side constraintSide3 = Side.BOTTOM;
        kotlin.Pair pair3 = new kotlin.Pair(constraintSide3, constraintSide3);
        slideTransitionArr[2] = receiver.of(pair3, ((CountryPicker.CountryListHolder) this.owner).anchor);
        Side constraintSide4 = Side.TOP;
        kotlin.Pair pair4 = new kotlin.Pair(constraintSide4, constraintSide4);
        slideTransitionArr[3] = receiver.of(pair4, 0);
        constraintSet.connect(slideTransitionArr);
        return kotlin.Unit.INSTANCE;
        case 1:
        // Kind 1 mirrors kind 0 but moves the anchored side: bottom goes to the parent and top is
        // aligned with the top of the holder's arrow.
        ViewConstraintBuilder receiver2 = (ViewConstraintBuilder) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver2, "$receiver");
        ConstraintSetBuilder constraintSet2 = (ConstraintSetBuilder) this.receiver;
        Connection[] slideTransitionArr2 = new Connection[4];
        Side constraintSide5 = Side.START;
        kotlin.Pair pair5 = new kotlin.Pair(constraintSide5, constraintSide5);
        slideTransitionArr2[0] = receiver2.of(pair5, 0);
        Side constraintSide6 = Side.END;
        kotlin.Pair pair6 = new kotlin.Pair(constraintSide6, constraintSide6);
        slideTransitionArr2[1] = receiver2.of(pair6, 0);
        Side constraintSide7 = Side.BOTTOM;
        kotlin.Pair pair7 = new kotlin.Pair(constraintSide7, constraintSide7);
        slideTransitionArr2[2] = receiver2.of(pair7, 0);
        Side constraintSide8 = Side.TOP;
        kotlin.Pair pair8 = new kotlin.Pair(constraintSide8, constraintSide8);
        slideTransitionArr2[3] = receiver2.of(pair8, ((CountryPicker.CountryListHolder) this.owner).arrow);
        constraintSet2.connect(slideTransitionArr2);
        return kotlin.Unit.INSTANCE;
        case 2:
        // Kind 2 stretches between the parent's start and end and sits directly above the anchor,
        // since its bottom is tied to the anchor's top. There is no top constraint, so only the
        // bottom fixes its vertical place.
        ViewConstraintBuilder receiver3 = (ViewConstraintBuilder) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver3, "$receiver");
        ConstraintSetBuilder constraintSet3 = (ConstraintSetBuilder) this.receiver;
        Connection[] slideTransitionArr3 = new Connection[3];
        Side constraintSide9 = Side.START;
        kotlin.Pair pair9 = new kotlin.Pair(constraintSide9, constraintSide9);
        slideTransitionArr3[0] = receiver3.of(pair9, 0);
        Side constraintSide10 = Side.END;
        kotlin.Pair pair10 = new kotlin.Pair(constraintSide10, constraintSide10);
        slideTransitionArr3[1] = receiver3.of(pair10, 0);
        Side constraintSide11 = Side.BOTTOM;
        Side constraintSide12 = Side.TOP;
        kotlin.Pair pair11 = new kotlin.Pair(constraintSide11, constraintSide12);
        // Because the target is the anchor rather than the parent, this view follows the anchor
        // wherever the anchor's own constraints put it.
        slideTransitionArr3[2] = receiver3.of(pair11, ((CountryPicker.CountryListHolder) this.owner).anchor);
        constraintSet3.connect(slideTransitionArr3);
        return kotlin.Unit.INSTANCE;
        case 3:
        // Kind 3 constrains only start and top to the parent, so the view keeps its own size and
        // sits at the top-start corner offset by the margins.
        ViewConstraintBuilder receiver4 = (ViewConstraintBuilder) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver4, "$receiver");
        ConstraintSetBuilder constraintSet4 = (ConstraintSetBuilder) this.receiver;
        Connection[] slideTransitionArr4 = new Connection[2];
        Side constraintSide13 = Side.START;
        BasicConnection slideTransition = receiver4.of(new kotlin.Pair(constraintSide13, constraintSide13), 0);
        // dip turns the dp values into pixels for this context's display, e.g. 28 dp becomes 56 px
        // at density 2.0.
        Context context = ((CountryPicker.CountryListHolder) this.owner).itemView.getContext();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The START entry is passed through n with org.jetbrains.anko.AnkoKt.dip(context, 28), and the TOP entry below
        // with 40.
        slideTransitionArr4[0] = constraintSet4.margin(slideTransition, org.jetbrains.anko.AnkoKt.dip(context, 28));
        ConstraintSetBuilder constraintSet5 = (ConstraintSetBuilder) this.receiver;
        Side constraintSide14 = Side.TOP;
        BasicConnection slideTransition2 = receiver4.of(new kotlin.Pair(constraintSide14, constraintSide14), 0);
        Context context2 = ((CountryPicker.CountryListHolder) this.owner).itemView.getContext();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        slideTransitionArr4[1] = constraintSet5.margin(slideTransition2, org.jetbrains.anko.AnkoKt.dip(context2, 40));
        constraintSet4.connect(slideTransitionArr4);
        return kotlin.Unit.INSTANCE;
        case 4:
        // Kind 4 spans the parent's width and places the view directly above the picker's country
        // RecyclerView.
        ViewConstraintBuilder receiver5 = (ViewConstraintBuilder) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver5, "$receiver");
        ConstraintSetBuilder constraintSet6 = (ConstraintSetBuilder) this.receiver;
        Connection[] slideTransitionArr5 = new Connection[3];
        Side constraintSide15 = Side.START;
        kotlin.Pair pair13 = new kotlin.Pair(constraintSide15, constraintSide15);
        slideTransitionArr5[0] = receiver5.of(pair13, 0);
        Side constraintSide16 = Side.END;
        kotlin.Pair pair14 = new kotlin.Pair(constraintSide16, constraintSide16);
        slideTransitionArr5[1] = receiver5.of(pair14, 0);
        Side constraintSide17 = Side.BOTTOM;
        Side constraintSide18 = Side.TOP;
        kotlin.Pair pair15 = new kotlin.Pair(constraintSide17, constraintSide18);
        RecyclerView recyclerView = ((CountryPicker.CountryListHolder) this.owner).picker.rvCountries;
        // rvCountries is a lateinit field of the picker; reading it before it is set throws
        // UninitializedPropertyAccessException, so this constraint must be built after the list
        // view exists.
        if (recyclerView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rvCountries");
            throw null;
        }
        slideTransitionArr5[2] = receiver5.of(pair15, recyclerView);
        constraintSet6.connect(slideTransitionArr5);
        return kotlin.Unit.INSTANCE;
        default:
        throw null;
    }
}
}
