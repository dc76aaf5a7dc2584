/*
 * Builds one group of ConstraintLayout connections for a profile card when invoked with a
 * ViewConstraintBuilder receiver, and kind chooses which group. Every branch reads card views from
 * the ProfileCardBindings in holder. It turns (side, targetSide) pairs into connections with of,
 * wraps some of them in margins through the ConstraintSetBuilder in constraints, and passes them
 * to connect, or to l in one kind. Margins are given in dp and turned into pixels with Anko's dip,
 * using the context of the bindings' view. Each valid kind returns Unit, and any other kind
 * throws.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import app.live.room.ui.ProfileCardView;
import app.live.room.ui.ProfileCardView.ProfileCardBindings;

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Connection;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Connection.BasicConnection;
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side;
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder;

// Each kind connects one group of the profile card's views; missing lateinit views throw.
public final class ConstraintChainBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke: the values 0 to 9 each have their own recipe, and anything
     * else throws.
     */
    public final int kind;
    /**
     * Cast to ProfileCardBindings on every use: its card supplies the target views and
     * marginSmall, and its view supplies the Context for dp conversion.
     */
    public final Object holder;
    /**
     * Cast to ConstraintSetBuilder on every use; margin, connect and l are called on it, while the
     * receiver passed to invoke only builds the plain connections.
     */
    public final Object constraints;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Every branch first casts obj to ViewConstraintBuilder and null-checks it under the name
        // $receiver, so a null receiver fails before any connection is built.
        int i = this.kind;
        if (i == 0) {
            ViewConstraintBuilder constraintScope2 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope2, "$receiver");
            ConstraintSetBuilder constraintSet = (ConstraintSetBuilder) this.constraints;
            Side constraintSide = Side.START;
            Side constraintSide2 = Side.END;
            // The pair (START, END) ties the constrained view's start edge to the end edge of
            // collapsedPreviewBg, placing the view after that background along the layout
            // direction.
            BasicConnection b = constraintScope2.of(new kotlin.Pair<>(constraintSide, constraintSide2), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            ProfileCardBindings profileCardBindings = (ProfileCardBindings) this.holder;
            View view = profileCardBindings.view;
            int i2 = profileCardBindings.card.marginSmall;
            Context context = view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // marginSmall is a dp count that the Int dip turns into pixels by multiplying by the
            // screen density and truncating: marginSmall 5 at density 1.5 gives 7.5, truncated to
            // 7 px.
            Connection n = constraintSet.margin(b, org.jetbrains.anko.AnkoKt.dip(context, i2));
            ConstraintSetBuilder constraintSet2 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide3 = Side.BOTTOM;
            // (TOP, BOTTOM) puts the view's top under tvCountry's bottom, and the 3 dp margin
            // added in the same call keeps a gap between them.
            BasicConnection b2 = constraintScope2.of(new kotlin.Pair<>(Side.TOP, constraintSide3), ProfileCardView.getTvCountry(((ProfileCardBindings) this.holder).card));
            Context context2 = ((ProfileCardBindings) this.holder).view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context2, "context");
            // connect receives three connections: the start edge with its marginSmall gap, the top
            // 3 dp under tvCountry, and the bottom aligned with the bottom of expandedPreviewBg.
            constraintSet.connect(n, constraintSet2.margin(b2, org.jetbrains.anko.AnkoKt.dip(context2, 3)), constraintScope2.of(new kotlin.Pair<>(constraintSide3, constraintSide3), ProfileCardView.getExpandedPreviewBg(((ProfileCardBindings) this.holder).card)));
            return kotlin.Unit.INSTANCE;
        } else if (i == 1) {
            ViewConstraintBuilder constraintScope3 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope3, "$receiver");
            ConstraintSetBuilder constraintSet3 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide4 = Side.START;
            Side constraintSide5 = Side.END;
            // Kind 1 positions the view against imgLike alone; its start goes to imgLike's end
            // with a 6.7 dp gap.
            BasicConnection b3 = constraintScope3.of(new kotlin.Pair<>(constraintSide4, constraintSide5), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card));
            // With the float dip, 6.7 dp at density 3.0 is 20.1, truncated to 20 px.
            Context context3 = ((ProfileCardBindings) this.holder).view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context3, "context");
            // The 6.7f offset goes through the float dip, which is called with floats here. The
            // whole-number offsets in other kinds go through the Int dip.
            Connection n2 = constraintSet3.margin(b3, org.jetbrains.anko.AnkoKt.dip(context3, 6.7f));
            // Matching both top and bottom to imgLike's own top and bottom centres the view
            // vertically on imgLike, because ConstraintLayout splits the slack evenly between two
            // opposite constraints at the default bias.
            Side constraintSide6 = Side.TOP;
            constraintSet3.connect(n2, constraintScope3.of(new kotlin.Pair<>(constraintSide6, constraintSide6), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card)), constraintScope3.of(new kotlin.Pair<>(Side.BOTTOM, Side.BOTTOM), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card)));
            return kotlin.Unit.INSTANCE;
        } else if (i == 2) {
            ViewConstraintBuilder constraintScope4 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope4, "$receiver");
            ConstraintSetBuilder constraintSet4 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide7 = Side.TOP;
            Side constraintSide8 = Side.BOTTOM;
            // Kind 2 lines the view's top, bottom and start up with the same edges of
            // collapsedPreviewBg, so it takes that background's vertical extent and start edge.
            BasicConnection topReference = constraintScope4.of(new kotlin.Pair<>(constraintSide7, constraintSide7), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            BasicConnection bottomReference = constraintScope4.of(new kotlin.Pair<>(constraintSide8, constraintSide8), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            BasicConnection startReference = constraintScope4.of(new kotlin.Pair<>(Side.START, Side.START), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            // The end is bounded by expandedPreviewBarrier rather than by a view, so the view's
            // end follows wherever that barrier settles; the field is read directly and checked
            // before use.
            Barrier expandedPreviewBarrier = ((ProfileCardBindings) this.holder).card.expandedPreviewBarrier;
            if (expandedPreviewBarrier == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("expandedPreviewBarrier");
                throw null;
            }
            constraintSet4.connect(topReference, bottomReference, startReference, constraintScope4.of(new kotlin.Pair<>(Side.END, Side.END), expandedPreviewBarrier));
            return kotlin.Unit.INSTANCE;
        } else if (i == 3) {
            ViewConstraintBuilder constraintScope5 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope5, "$receiver");
            ((ConstraintSetBuilder) this.constraints).l(constraintScope5.of(new kotlin.Pair<>(Side.TOP, Side.TOP), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)), constraintScope5.of(new kotlin.Pair<>(Side.BOTTOM, Side.BOTTOM), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)), constraintScope5.of(new kotlin.Pair<>(Side.START, Side.START), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)), constraintScope5.of(new kotlin.Pair<>(Side.END, Side.END), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)));
            return kotlin.Unit.INSTANCE;
        } else if (i == 4) {
            ViewConstraintBuilder constraintScope6 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope6, "$receiver");
            ConstraintSetBuilder constraintSet5 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide9 = Side.TOP;
            Side constraintSide10 = Side.BOTTOM;
            // Despite its name, topReference pairs (TOP, BOTTOM): the view's top goes to the
            // bottom of collapsedPreviewBg, the same edge its bottom is matched to next.
            BasicConnection topReference = constraintScope6.of(new kotlin.Pair<>(constraintSide9, constraintSide10), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            BasicConnection bottomReference = constraintScope6.of(new kotlin.Pair<>(constraintSide10, constraintSide10), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            ConstraintSetBuilder constraintSet6 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide11 = Side.START;
            // Start and end are matched to collapsedPreviewBg's start and end, each inset by 6 dp
            // through the Int dip; at density 2.0 that is 12 px on each side.
            BasicConnection b4 = constraintScope6.of(new kotlin.Pair<>(constraintSide11, constraintSide11), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            Context context4 = ((ProfileCardBindings) this.holder).view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context4, "context");
            Connection n3 = constraintSet6.margin(b4, org.jetbrains.anko.AnkoKt.dip(context4, 6));
            ConstraintSetBuilder constraintSet7 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide12 = Side.END;
            BasicConnection b5 = constraintScope6.of(new kotlin.Pair<>(constraintSide12, constraintSide12), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            Context context5 = ((ProfileCardBindings) this.holder).view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context5, "context");
            // connect takes four connections here: the top, the bottom, and both inset horizontal
            // edges.
            constraintSet5.connect(topReference, bottomReference, n3, constraintSet7.margin(b5, org.jetbrains.anko.AnkoKt.dip(context5, 6)));
            return kotlin.Unit.INSTANCE;
        } else if (i == 5) {
            ViewConstraintBuilder constraintScope7 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope7, "$receiver");
            ConstraintSetBuilder constraintSet8 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide13 = Side.TOP;
            // Kinds 5 and 6 both centre the view vertically on smallInfoBg by matching its top and
            // bottom, and they differ only in which horizontal edge they anchor.
            BasicConnection b6 = constraintScope7.of(new kotlin.Pair<>(constraintSide13, constraintSide13), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Side constraintSide14 = Side.BOTTOM;
            BasicConnection b7 = constraintScope7.of(new kotlin.Pair<>(constraintSide14, constraintSide14), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Side constraintSide15 = Side.START;
            BasicConnection b8 = constraintScope7.of(new kotlin.Pair<>(constraintSide15, constraintSide15), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Context context6 = ((ProfileCardBindings) this.holder).view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context6, "context");
            // Kind 5 anchors only the start, 6.6 dp inside smallInfoBg's start; 6.6 at density 2.0
            // is 13.2, truncated to 13 px.
            constraintSet8.connect(b6, b7, constraintSet8.margin(b8, org.jetbrains.anko.AnkoKt.dip(context6, 6.6f)));
            return kotlin.Unit.INSTANCE;
        } else if (i == 6) {
            ViewConstraintBuilder constraintScope8 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope8, "$receiver");
            ConstraintSetBuilder constraintSet9 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide16 = Side.TOP;
            BasicConnection b9 = constraintScope8.of(new kotlin.Pair<>(constraintSide16, constraintSide16), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Side constraintSide17 = Side.BOTTOM;
            BasicConnection b10 = constraintScope8.of(new kotlin.Pair<>(constraintSide17, constraintSide17), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Side constraintSide18 = Side.END;
            BasicConnection b11 = constraintScope8.of(new kotlin.Pair<>(constraintSide18, constraintSide18), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Context context7 = ((ProfileCardBindings) this.holder).view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context7, "context");
            // Kind 6 mirrors kind 5 and anchors only the end, 6.6 dp inside smallInfoBg's end.
            constraintSet9.connect(b9, b10, constraintSet9.margin(b11, org.jetbrains.anko.AnkoKt.dip(context7, 6.6f)));
            return kotlin.Unit.INSTANCE;
        } else if (i == 7) {
            ViewConstraintBuilder constraintScope9 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope9, "$receiver");
            ConstraintSetBuilder constraintSet10 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide19 = Side.TOP;
            Side constraintSide20 = Side.BOTTOM;
            // Kind 7 centres the view vertically on smallInfoBg and places it horizontally between
            // imgFlag and imgGender.
            BasicConnection b12 = constraintScope9.of(new kotlin.Pair<>(constraintSide19, constraintSide19), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            BasicConnection bottomReference = constraintScope9.of(new kotlin.Pair<>(constraintSide20, constraintSide20), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Side constraintSide21 = Side.START;
            Side constraintSide22 = Side.END;
            ImageView imgFlag = ((ProfileCardBindings) this.holder).card.imgFlag;
            if (imgFlag == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgFlag");
                throw null;
            }
            // (START, END) puts the view's start at imgFlag's end, and the swapped pair on
            // imgGender puts its end at imgGender's start, so the view sits in the gap between the
            // two images with no margins.
            BasicConnection flagReference = constraintScope9.of(new kotlin.Pair<>(constraintSide21, constraintSide22), imgFlag);
            ImageView imgGender = ((ProfileCardBindings) this.holder).card.imgGender;
            if (imgGender == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgGender");
                throw null;
            }
            constraintSet10.connect(b12, bottomReference, flagReference, constraintScope9.of(new kotlin.Pair<>(constraintSide22, constraintSide21), imgGender));
            return kotlin.Unit.INSTANCE;
        } else if (i == 8) {
            ViewConstraintBuilder constraintScope10 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope10, "$receiver");
            ConstraintSetBuilder constraintSet11 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide23 = Side.START;
            Side constraintSide24 = Side.END;
            // Kind 8 starts the view after collapsedPreviewBg with the marginSmall gap, as kind 0
            // does.
            BasicConnection b13 = constraintScope10.of(new kotlin.Pair<>(constraintSide23, constraintSide24), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            ProfileCardBindings profileCardBindings2 = (ProfileCardBindings) this.holder;
            View view2 = profileCardBindings2.view;
            int i3 = profileCardBindings2.card.marginSmall;
            Context context8 = view2.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context8, "context");
            Connection n4 = constraintSet11.margin(b13, org.jetbrains.anko.AnkoKt.dip(context8, i3));
            Side constraintSide25 = Side.TOP;
            BasicConnection expandedReference = constraintScope10.of(new kotlin.Pair<>(constraintSide25, constraintSide25), ProfileCardView.getExpandedPreviewBg(((ProfileCardBindings) this.holder).card));
            // (BOTTOM, TOP) sets the view's bottom 2 dp above tvCountry's top, while its top
            // matches expandedPreviewBg's top, so the view is bounded vertically between those two
            // edges.
            BasicConnection countryReference = constraintScope10.of(new kotlin.Pair<>(Side.BOTTOM, constraintSide25), ProfileCardView.getTvCountry(((ProfileCardBindings) this.holder).card));
            Context context10 = ((ProfileCardBindings) this.holder).view.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context10, "context");
            constraintSet11.connect(n4, expandedReference, constraintSet11.margin(countryReference, org.jetbrains.anko.AnkoKt.dip(context10, 2)));
            return kotlin.Unit.INSTANCE;
        } else if (i == 9) {
            ViewConstraintBuilder constraintScope11 = (ViewConstraintBuilder) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintScope11, "$receiver");
            ConstraintSetBuilder constraintSet12 = (ConstraintSetBuilder) this.constraints;
            Side constraintSide26 = Side.START;
            Side constraintSide27 = Side.END;
            // Kind 9 also starts the view after collapsedPreviewBg with the marginSmall gap.
            BasicConnection b14 = constraintScope11.of(new kotlin.Pair<>(constraintSide26, constraintSide27), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            ProfileCardBindings profileCardBindings3 = (ProfileCardBindings) this.holder;
            View view3 = profileCardBindings3.view;
            int i4 = profileCardBindings3.card.marginSmall;
            Context context9 = view3.getContext();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context9, "context");
            Connection n5 = constraintSet12.margin(b14, org.jetbrains.anko.AnkoKt.dip(context9, i4));
            Side constraintSide28 = Side.TOP;
            Side constraintSide29 = Side.BOTTOM;
            TextView tvName = ((ProfileCardBindings) this.holder).card.tvName;
            if (tvName == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvName");
                throw null;
            }
            // Vertically the view sits between tvName and imgLike: its top goes to tvName's bottom
            // and its bottom to imgLike's top, both with no margin.
            constraintSet12.connect(n5, constraintScope11.of(new kotlin.Pair<>(constraintSide28, constraintSide29), tvName), constraintScope11.of(new kotlin.Pair<>(constraintSide29, constraintSide28), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card)));
            return kotlin.Unit.INSTANCE;
        } else {
            // A kind outside 0 to 9 ends here; throw null raises NullPointerException, and no
            // constraints are built.
            throw null;
        }
    }

    /**
     * super(1) declares the lambda's arity of one, matching the single receiver that invoke takes;
     * kind, holder and constraints are fixed here and read on every invoke.
     */
    public ConstraintChainBuilder(int i, Object obj, Object obj2) {
        super(1);
        this.kind = i;
        this.holder = obj;
        this.constraints = obj2;
    }
}
