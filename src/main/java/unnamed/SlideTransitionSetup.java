package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.video.chat.ui.screens.main.matching.countries.picker.CountryPicker;

import t2.a.a.c0.a.c;
import t2.a.a.c0.a.d_2;

public final class SlideTransitionSetup extends o2.s.c.k implements o2.s.b.l {
    /**
     * The kind chosen at construction picks one of five fixed constraint layouts for the
     * CountryListHolder in owner; receiver must be the c that the entries are applied to.
     */
    public final int kind;
    public final Object owner;
    public final Object receiver;


    /**
     * super(1) declares a one-argument function; invoke casts that argument to d_2, so any other
     * type fails with ClassCastException.
     */
    public SlideTransitionSetup(int kind, Object owner, Object receiver) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.receiver = receiver;
    }

    @Override public final Object invoke(Object obj) {
        switch(this.kind) {
        case 0:
        d_2 receiver = (d_2) obj;
        o2.s.c.j.e(receiver, "$receiver");
        c constraintSet = (c) this.receiver;
        // Each array is sized to exactly the entries filled in; an extra unfilled slot would reach
        // l as null.
        c.a[] slideTransitionArr = new c.a[4];
        c.b constraintSide = c.b.START;
        o2.g pair = new o2.g(constraintSide, constraintSide);
        slideTransitionArr[0] = receiver.a(pair, 0);
        c.b constraintSide2 = c.b.END;
        o2.g pair2 = new o2.g(constraintSide2, constraintSide2);
        slideTransitionArr[1] = receiver.a(pair2, 0);
        c.b constraintSide3 = c.b.BOTTOM;
        o2.g pair3 = new o2.g(constraintSide3, constraintSide3);
        // Only BOTTOM is paired with the holder's anchor view; START, END and TOP are paired with
        // 0.
        slideTransitionArr[2] = receiver.b(pair3, ((CountryPicker.CountryListHolder) this.owner).anchor);
        c.b constraintSide4 = c.b.TOP;
        o2.g pair4 = new o2.g(constraintSide4, constraintSide4);
        slideTransitionArr[3] = receiver.a(pair4, 0);
        constraintSet.l(slideTransitionArr);
        return o2.l.a;
        case 1:
        d_2 receiver2 = (d_2) obj;
        o2.s.c.j.e(receiver2, "$receiver");
        c constraintSet2 = (c) this.receiver;
        c.a[] slideTransitionArr2 = new c.a[4];
        c.b constraintSide5 = c.b.START;
        o2.g pair5 = new o2.g(constraintSide5, constraintSide5);
        slideTransitionArr2[0] = receiver2.a(pair5, 0);
        c.b constraintSide6 = c.b.END;
        o2.g pair6 = new o2.g(constraintSide6, constraintSide6);
        slideTransitionArr2[1] = receiver2.a(pair6, 0);
        c.b constraintSide7 = c.b.BOTTOM;
        o2.g pair7 = new o2.g(constraintSide7, constraintSide7);
        slideTransitionArr2[2] = receiver2.a(pair7, 0);
        c.b constraintSide8 = c.b.TOP;
        o2.g pair8 = new o2.g(constraintSide8, constraintSide8);
        // Mirror of case 0: only TOP is paired with the holder's arrow view, and the other three
        // sides with 0.
        slideTransitionArr2[3] = receiver2.b(pair8, ((CountryPicker.CountryListHolder) this.owner).arrow);
        constraintSet2.l(slideTransitionArr2);
        return o2.l.a;
        case 2:
        d_2 receiver3 = (d_2) obj;
        o2.s.c.j.e(receiver3, "$receiver");
        c constraintSet3 = (c) this.receiver;
        c.a[] slideTransitionArr3 = new c.a[3];
        c.b constraintSide9 = c.b.START;
        o2.g pair9 = new o2.g(constraintSide9, constraintSide9);
        slideTransitionArr3[0] = receiver3.a(pair9, 0);
        c.b constraintSide10 = c.b.END;
        o2.g pair10 = new o2.g(constraintSide10, constraintSide10);
        slideTransitionArr3[1] = receiver3.a(pair10, 0);
        c.b constraintSide11 = c.b.BOTTOM;
        c.b constraintSide12 = c.b.TOP;
        // BOTTOM is paired with TOP of the anchor, not BOTTOM as in case 0; END stays paired with
        // 0 and the fourth side is left out.
        o2.g pair11 = new o2.g(constraintSide11, constraintSide12);
        slideTransitionArr3[2] = receiver3.b(pair11, ((CountryPicker.CountryListHolder) this.owner).anchor);
        constraintSet3.l(slideTransitionArr3);
        return o2.l.a;
        case 3:
        d_2 receiver4 = (d_2) obj;
        o2.s.c.j.e(receiver4, "$receiver");
        c constraintSet4 = (c) this.receiver;
        // Only START and TOP are set; END and BOTTOM get no entry in this layout.
        c.a[] slideTransitionArr4 = new c.a[2];
        c.b constraintSide13 = c.b.START;
        c.a.a_2 slideTransition = receiver4.a(new o2.g(constraintSide13, constraintSide13), 0);
        Context context = ((CountryPicker.CountryListHolder) this.owner).itemView.getContext();
        o2.s.c.j.b(context, "context");
        // The START entry is passed through n with s2.s.i(context, 28), and the TOP entry below
        // with 40.
        slideTransitionArr4[0] = constraintSet4.n(slideTransition, s2.s.i(context, 28));
        c constraintSet5 = (c) this.receiver;
        c.b constraintSide14 = c.b.TOP;
        c.a.a_2 slideTransition2 = receiver4.a(new o2.g(constraintSide14, constraintSide14), 0);
        Context context2 = ((CountryPicker.CountryListHolder) this.owner).itemView.getContext();
        o2.s.c.j.b(context2, "context");
        slideTransitionArr4[1] = constraintSet5.n(slideTransition2, s2.s.i(context2, 40));
        constraintSet4.l(slideTransitionArr4);
        return o2.l.a;
        case 4:
        d_2 receiver5 = (d_2) obj;
        o2.s.c.j.e(receiver5, "$receiver");
        c constraintSet6 = (c) this.receiver;
        c.a[] slideTransitionArr5 = new c.a[3];
        c.b constraintSide15 = c.b.START;
        o2.g pair13 = new o2.g(constraintSide15, constraintSide15);
        slideTransitionArr5[0] = receiver5.a(pair13, 0);
        c.b constraintSide16 = c.b.END;
        o2.g pair14 = new o2.g(constraintSide16, constraintSide16);
        slideTransitionArr5[1] = receiver5.a(pair14, 0);
        c.b constraintSide17 = c.b.BOTTOM;
        c.b constraintSide18 = c.b.TOP;
        o2.g pair15 = new o2.g(constraintSide17, constraintSide18);
        // Same BOTTOM-to-TOP pairing as case 2, but against the picker's country list instead of
        // the anchor.
        RecyclerView recyclerView = ((CountryPicker.CountryListHolder) this.owner).picker.rvCountries;
        // rvCountries must already be set on the picker; an unset list ends in an exception before
        // l is called.
        if (recyclerView == null) {
            o2.s.c.j.l("rvCountries");
            throw null;
        }
        slideTransitionArr5[2] = receiver5.b(pair15, recyclerView);
        constraintSet6.l(slideTransitionArr5);
        return o2.l.a;
        default:
        throw null;
    }
}
}
