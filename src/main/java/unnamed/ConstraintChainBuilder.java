package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import app.live.room.ui.ProfileCardView;
import app.live.room.ui.ProfileCardView.ProfileCardBindings;

import t2.a.a.c0.a.c;
import t2.a.a.c0.a.d;

// Each kind connects one group of the profile card's views; missing lateinit views throw.
public final class ConstraintChainBuilder extends o2.s.c.k implements o2.s.b.l {
    /**
     * kind picks the branch in invoke and never changes after construction. Only 0 through 9 are
     * handled; any other value makes invoke throw a NullPointerException via throw null.
     */
    public final int kind;
    /**
     * holder must be a ProfileCardBindings and constraints a c. Both are stored as Object and cast
     * on every invoke, so a wrong type fails there with ClassCastException, not in the
     * constructor.
     */
    public final Object holder;
    public final Object constraints;

    /**
     * The argument must be a d. Every offset below is computed from holder.view's context, which
     * is fetched again for each value.
     */
    @Override // o2.s.b.l
    public final Object invoke(Object obj) {
        int i = this.kind;
        if (i == 0) {
            d constraintScope2 = (d) obj;
            o2.s.c.j.e(constraintScope2, "$receiver");
            c constraintSet = (c) this.constraints;
            c.b constraintSide = c.b.START;
            c.b constraintSide2 = c.b.END;
            // START/END against collapsedPreviewBg is offset by card.marginSmall. Kinds 8 and 9
            // use the same link and margin, so change all three together.
            c.a.a b = constraintScope2.b(new o2.g<>(constraintSide, constraintSide2), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            ProfileCardBindings profileCardBindings = (ProfileCardBindings) this.holder;
            View view = profileCardBindings.view;
            int i2 = profileCardBindings.card.marginSmall;
            Context context = view.getContext();
            o2.s.c.j.b(context, "context");
            c.a n = constraintSet.n(b, s2.s.i(context, i2));
            c constraintSet2 = (c) this.constraints;
            c.b constraintSide3 = c.b.BOTTOM;
            // TOP/BOTTOM against tvCountry gets offset 3. Kind 8 uses the mirrored BOTTOM/TOP
            // against tvCountry with offset 2.
            c.a.a b2 = constraintScope2.b(new o2.g<>(c.b.TOP, constraintSide3), ProfileCardView.getTvCountry(((ProfileCardBindings) this.holder).card));
            Context context2 = ((ProfileCardBindings) this.holder).view.getContext();
            o2.s.c.j.b(context2, "context");
            // This kind matches expandedPreviewBg's BOTTOM; kind 8 matches its TOP instead.
            constraintSet.l(n, constraintSet2.n(b2, s2.s.i(context2, 3)), constraintScope2.b(new o2.g<>(constraintSide3, constraintSide3), ProfileCardView.getExpandedPreviewBg(((ProfileCardBindings) this.holder).card)));
            return o2.l.a;
        } else if (i == 1) {
            d constraintScope3 = (d) obj;
            o2.s.c.j.e(constraintScope3, "$receiver");
            c constraintSet3 = (c) this.constraints;
            c.b constraintSide4 = c.b.START;
            c.b constraintSide5 = c.b.END;
            c.a.a b3 = constraintScope3.b(new o2.g<>(constraintSide4, constraintSide5), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card));
            Context context3 = ((ProfileCardBindings) this.holder).view.getContext();
            o2.s.c.j.b(context3, "context");
            // The 6.7f offset goes through s2.s.h, which is called with floats here. The
            // whole-number offsets in other kinds go through s2.s.i.
            c.a n2 = constraintSet3.n(b3, s2.s.h(context3, 6.7f));
            c.b constraintSide6 = c.b.TOP;
            // TOP and BOTTOM both match imgLike's own sides, with no offset.
            constraintSet3.l(n2, constraintScope3.b(new o2.g<>(constraintSide6, constraintSide6), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card)), constraintScope3.b(new o2.g<>(c.b.BOTTOM, c.b.BOTTOM), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card)));
            return o2.l.a;
        } else if (i == 2) {
            d constraintScope4 = (d) obj;
            o2.s.c.j.e(constraintScope4, "$receiver");
            c constraintSet4 = (c) this.constraints;
            c.b constraintSide7 = c.b.TOP;
            c.b constraintSide8 = c.b.BOTTOM;
            // Three sides come from collapsedPreviewBg; only END comes from
            // expandedPreviewBarrier.
            c.a.a topReference = constraintScope4.b(new o2.g<>(constraintSide7, constraintSide7), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            c.a.a bottomReference = constraintScope4.b(new o2.g<>(constraintSide8, constraintSide8), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            c.a.a startReference = constraintScope4.b(new o2.g<>(c.b.START, c.b.START), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            // The barrier is read only after the three references are built, so a missing barrier
            // throws after those b calls have already run.
            Barrier expandedPreviewBarrier = ((ProfileCardBindings) this.holder).card.expandedPreviewBarrier;
            if (expandedPreviewBarrier == null) {
                o2.s.c.j.l("expandedPreviewBarrier");
                throw null;
            }
            constraintSet4.l(topReference, bottomReference, startReference, constraintScope4.b(new o2.g<>(c.b.END, c.b.END), expandedPreviewBarrier));
            return o2.l.a;
        } else if (i == 3) {
            d constraintScope5 = (d) obj;
            o2.s.c.j.e(constraintScope5, "$receiver");
            ((c) this.constraints).l(constraintScope5.b(new o2.g<>(c.b.TOP, c.b.TOP), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)), constraintScope5.b(new o2.g<>(c.b.BOTTOM, c.b.BOTTOM), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)), constraintScope5.b(new o2.g<>(c.b.START, c.b.START), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)), constraintScope5.b(new o2.g<>(c.b.END, c.b.END), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card)));
            return o2.l.a;
        } else if (i == 4) {
            d constraintScope6 = (d) obj;
            o2.s.c.j.e(constraintScope6, "$receiver");
            c constraintSet5 = (c) this.constraints;
            c.b constraintSide9 = c.b.TOP;
            c.b constraintSide10 = c.b.BOTTOM;
            // Despite its name, topReference pairs TOP with collapsedPreviewBg's BOTTOM.
            // bottomReference pairs BOTTOM with BOTTOM.
            c.a.a topReference = constraintScope6.b(new o2.g<>(constraintSide9, constraintSide10), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            c.a.a bottomReference = constraintScope6.b(new o2.g<>(constraintSide10, constraintSide10), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            c constraintSet6 = (c) this.constraints;
            c.b constraintSide11 = c.b.START;
            c.a.a b4 = constraintScope6.b(new o2.g<>(constraintSide11, constraintSide11), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            Context context4 = ((ProfileCardBindings) this.holder).view.getContext();
            o2.s.c.j.b(context4, "context");
            // START and END each get offset 6; keep the two equal so the sides stay symmetric.
            c.a n3 = constraintSet6.n(b4, s2.s.i(context4, 6));
            c constraintSet7 = (c) this.constraints;
            c.b constraintSide12 = c.b.END;
            c.a.a b5 = constraintScope6.b(new o2.g<>(constraintSide12, constraintSide12), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            Context context5 = ((ProfileCardBindings) this.holder).view.getContext();
            o2.s.c.j.b(context5, "context");
            constraintSet5.l(topReference, bottomReference, n3, constraintSet7.n(b5, s2.s.i(context5, 6)));
            return o2.l.a;
        } else if (i == 5) {
            d constraintScope7 = (d) obj;
            o2.s.c.j.e(constraintScope7, "$receiver");
            c constraintSet8 = (c) this.constraints;
            c.b constraintSide13 = c.b.TOP;
            // Kinds 5 and 6 differ only in START versus END, both offset by 6.6f against
            // smallInfoBg. Keep the two values equal.
            c.a.a b6 = constraintScope7.b(new o2.g<>(constraintSide13, constraintSide13), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            c.b constraintSide14 = c.b.BOTTOM;
            c.a.a b7 = constraintScope7.b(new o2.g<>(constraintSide14, constraintSide14), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            c.b constraintSide15 = c.b.START;
            c.a.a b8 = constraintScope7.b(new o2.g<>(constraintSide15, constraintSide15), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Context context6 = ((ProfileCardBindings) this.holder).view.getContext();
            o2.s.c.j.b(context6, "context");
            constraintSet8.l(b6, b7, constraintSet8.n(b8, s2.s.h(context6, 6.6f)));
            return o2.l.a;
        } else if (i == 6) {
            d constraintScope8 = (d) obj;
            o2.s.c.j.e(constraintScope8, "$receiver");
            c constraintSet9 = (c) this.constraints;
            c.b constraintSide16 = c.b.TOP;
            c.a.a b9 = constraintScope8.b(new o2.g<>(constraintSide16, constraintSide16), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            c.b constraintSide17 = c.b.BOTTOM;
            c.a.a b10 = constraintScope8.b(new o2.g<>(constraintSide17, constraintSide17), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            c.b constraintSide18 = c.b.END;
            c.a.a b11 = constraintScope8.b(new o2.g<>(constraintSide18, constraintSide18), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            Context context7 = ((ProfileCardBindings) this.holder).view.getContext();
            o2.s.c.j.b(context7, "context");
            constraintSet9.l(b9, b10, constraintSet9.n(b11, s2.s.h(context7, 6.6f)));
            return o2.l.a;
        } else if (i == 7) {
            d constraintScope9 = (d) obj;
            o2.s.c.j.e(constraintScope9, "$receiver");
            c constraintSet10 = (c) this.constraints;
            c.b constraintSide19 = c.b.TOP;
            c.b constraintSide20 = c.b.BOTTOM;
            c.a.a b12 = constraintScope9.b(new o2.g<>(constraintSide19, constraintSide19), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            c.a.a bottomReference = constraintScope9.b(new o2.g<>(constraintSide20, constraintSide20), ProfileCardView.getSmallInfoBg(((ProfileCardBindings) this.holder).card));
            c.b constraintSide21 = c.b.START;
            c.b constraintSide22 = c.b.END;
            // imgFlag is checked before imgGender, so when both are missing the failure comes from
            // imgFlag.
            ImageView imgFlag = ((ProfileCardBindings) this.holder).card.imgFlag;
            if (imgFlag == null) {
                o2.s.c.j.l("imgFlag");
                throw null;
            }
            // Sides are mirrored between the two views: START/END against imgFlag, END/START
            // against imgGender.
            c.a.a flagReference = constraintScope9.b(new o2.g<>(constraintSide21, constraintSide22), imgFlag);
            ImageView imgGender = ((ProfileCardBindings) this.holder).card.imgGender;
            if (imgGender == null) {
                o2.s.c.j.l("imgGender");
                throw null;
            }
            constraintSet10.l(b12, bottomReference, flagReference, constraintScope9.b(new o2.g<>(constraintSide22, constraintSide21), imgGender));
            return o2.l.a;
        } else if (i == 8) {
            d constraintScope10 = (d) obj;
            o2.s.c.j.e(constraintScope10, "$receiver");
            c constraintSet11 = (c) this.constraints;
            c.b constraintSide23 = c.b.START;
            c.b constraintSide24 = c.b.END;
            c.a.a b13 = constraintScope10.b(new o2.g<>(constraintSide23, constraintSide24), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            ProfileCardBindings profileCardBindings2 = (ProfileCardBindings) this.holder;
            View view2 = profileCardBindings2.view;
            int i3 = profileCardBindings2.card.marginSmall;
            Context context8 = view2.getContext();
            o2.s.c.j.b(context8, "context");
            c.a n4 = constraintSet11.n(b13, s2.s.i(context8, i3));
            c.b constraintSide25 = c.b.TOP;
            // Unlike kind 0, this kind uses expandedPreviewBg's TOP, and it offsets tvCountry by 2
            // rather than 3.
            c.a.a expandedReference = constraintScope10.b(new o2.g<>(constraintSide25, constraintSide25), ProfileCardView.getExpandedPreviewBg(((ProfileCardBindings) this.holder).card));
            c.a.a countryReference = constraintScope10.b(new o2.g<>(c.b.BOTTOM, constraintSide25), ProfileCardView.getTvCountry(((ProfileCardBindings) this.holder).card));
            Context context10 = ((ProfileCardBindings) this.holder).view.getContext();
            o2.s.c.j.b(context10, "context");
            constraintSet11.l(n4, expandedReference, constraintSet11.n(countryReference, s2.s.i(context10, 2)));
            return o2.l.a;
        } else if (i == 9) {
            d constraintScope11 = (d) obj;
            o2.s.c.j.e(constraintScope11, "$receiver");
            c constraintSet12 = (c) this.constraints;
            c.b constraintSide26 = c.b.START;
            c.b constraintSide27 = c.b.END;
            c.a.a b14 = constraintScope11.b(new o2.g<>(constraintSide26, constraintSide27), ProfileCardView.getCollapsedPreviewBg(((ProfileCardBindings) this.holder).card));
            ProfileCardBindings profileCardBindings3 = (ProfileCardBindings) this.holder;
            View view3 = profileCardBindings3.view;
            int i4 = profileCardBindings3.card.marginSmall;
            Context context9 = view3.getContext();
            o2.s.c.j.b(context9, "context");
            c.a n5 = constraintSet12.n(b14, s2.s.i(context9, i4));
            c.b constraintSide28 = c.b.TOP;
            c.b constraintSide29 = c.b.BOTTOM;
            // tvName is checked only after the margin reference has been built.
            TextView tvName = ((ProfileCardBindings) this.holder).card.tvName;
            if (tvName == null) {
                o2.s.c.j.l("tvName");
                throw null;
            }
            // Neither link has an offset: TOP/BOTTOM against tvName, BOTTOM/TOP against imgLike.
            constraintSet12.l(n5, constraintScope11.b(new o2.g<>(constraintSide28, constraintSide29), tvName), constraintScope11.b(new o2.g<>(constraintSide29, constraintSide28), ProfileCardView.getImgLike(((ProfileCardBindings) this.holder).card)));
            return o2.l.a;
        } else {
            throw null;
        }
    }

    public ConstraintChainBuilder(int i, Object obj, Object obj2) {
        super(1);
        this.kind = i;
        this.holder = obj;
        this.constraints = obj2;
    }
}
