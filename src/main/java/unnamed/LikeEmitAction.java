/*
 * Runs one of two actions for a room screen as a no-argument function returning Unit, with kind
 * picking the action. Kind 0 clears the fragment's user session, turns off Agora blur and hides
 * the remove-blur view. Kind 1 records a like click and launches an asynchronous send of the like
 * for the current match, but only if its channel, user and user id are all present. It then
 * disables the like button, starts the heart layout and flies a burst of heart images from the
 * like icon to the mini profile avatar. Owner must be a RoomLayout and receiver a
 * MatchingFragment, or the casts throw.
 */
package unnamed;

import com.videochat.olivelite.R;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.ui.views.ViewsKt;
import app.matching.model.MatchingChannel;
import app.video.agora.AgoraManager;
import app.social.model.User;
import app.matching.MatchingFragment;
import app.matching.MatchingViewModel;
import app.matching.SendLikeCoroutine;
import app.live.room.ui.RoomLayout;
import app.ui.flyanim.ArcFlyAnimator;
import app.ui.flyanim.FlyAnimator;

public final class LikeEmitAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke; only 0 and 1 are handled, and any other value throws a
     * NullPointerException from throw null.
     */
    public final int kind;
    public final Object owner;
    public final Object receiver;


    public LikeEmitAction(int kind, Object owner, Object receiver) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.receiver = receiver;
    }

    @Override public final Object invoke() {
        switch(this.kind) {
        case 0: {
        MatchingFragment matchingFragment = (MatchingFragment) this.receiver;
        boolean isFrontCamera = MatchingFragment.isFrontCamera;
        matchingFragment.getUserSession().clear();
        AgoraManager.INSTANCE.enableBlur(false);
        ((RoomLayout) this.owner).getRemoveBlurView().setVisible(false);
        return kotlin.Unit.INSTANCE;
        }
        case 1: {
        MatchingFragment matchingFragment = (MatchingFragment) this.receiver;
        boolean isFrontCamera = MatchingFragment.isFrontCamera;
        matchingFragment.getUserSession().trackLikeClick();
        MatchingViewModel viewModel = ((MatchingFragment) this.receiver).getViewModel();
        ViewsKt.logDebug(viewModel, viewModel.tag, "sendLike");
        MatchingChannel matchingChannel = viewModel.currentMatch;
        // Each missing piece is logged with its own error and nothing is sent, but the button,
        // heart layout and animation below still run either way.
        if (matchingChannel != null) {
            String str = matchingChannel.getChannel();
            if (str != null) {
                User user = matchingChannel.getUser();
                if (user != null) {
                    User user2 = matchingChannel.getUser();
                    if (user2 != null) {
                        String userId = user2.getUserId();
                        if (userId != null) {
                            // The send runs on GlobalScope with the Default dispatcher, so this
                            // method returns before it finishes and the work is not bound to the
                            // fragment's lifecycle.
                            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SendLikeCoroutine(userId, null, user, str, matchingChannel, viewModel));
                        } else {
                            ViewsKt.logError(viewModel, viewModel.tag, "sendLike failed: user Id is null");
                        }
                    } else {
                        ViewsKt.logError(viewModel, viewModel.tag, "sendLike failed: user Id is null");
                    }
                } else {
                    ViewsKt.logError(viewModel, viewModel.tag, "sendLike failed: user is null");
                }
            } else {
                ViewsKt.logError(viewModel, viewModel.tag, "sendLike failed: channel is null");
            }
        } else {
            ViewsKt.logError(viewModel, viewModel.tag, "sendLike failed: currentChannel is null");
        }
        ((RoomLayout) this.owner).getLikeButtonView().setEnabled(false);
        ((RoomLayout) this.owner).getHeartLayout().start();
        RoomLayout roomLayout = (RoomLayout) this.owner;
        FrameLayout animatiedContainer = roomLayout.emmitLikesLayout;
        // emmitLikesLayout is a lateinit field; if it was never set this throws
        // UninitializedPropertyAccessException, so the room layout must be built before a like is
        // sent.
        if (animatiedContainer == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("emmitLikesLayout");
            throw null;
        }
        View startView = roomLayout.getLikeButtonView().getIconView();
        ImageView endView = ((RoomLayout) this.owner).getMiniProfilePreview().imgAvatar;
        if (endView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("imgAvatar");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(startView, "startView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(endView, "endView");
        // The three configs share start view, end view and container and differ only in curvature.
        // The first keeps what fromViews gives, and the second and third get values computed by
        // d.r.a.a.c from 50 and 100 with the start view's context.
        FlyAnimator.Config fromViews = FlyAnimator.Config.fromViews(startView, endView, animatiedContainer);
        FlyAnimator.Config fromViews2 = FlyAnimator.Config.fromViews(startView, endView, animatiedContainer);
        d.r.a.a dpUtil = d.r.a.a.c;
        Context context = startView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "startView.context");
        fromViews2.curvature = d.r.a.a.c(50, context);
        FlyAnimator.Config fromViews3 = FlyAnimator.Config.fromViews(startView, endView, animatiedContainer);
        Context context2 = startView.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "startView.context");
        fromViews3.curvature = d.r.a.a.c(100, context2);
        ArcFlyAnimator arcFlyAnimator = new ArcFlyAnimator(fromViews);
        ArcFlyAnimator arcFlyAnimator2 = new ArcFlyAnimator(fromViews2);
        ArcFlyAnimator arcFlyAnimator3 = new ArcFlyAnimator(fromViews3);
        // Hearts fly in staggered groups along three arcs; the last one also pulses the avatar
        for (int i = 0; i < 13; i++) {
            ImageView imageView = new ImageView(animatiedContainer.getContext());
            imageView.setId(View.generateViewId());
            imageView.setImageResource(R.drawable.chat_emoji_preview_heartbeats);
            imageView.setVisibility(8);
            // Delay grows by 25 per heart, e.g. i=4 gives 100 and i=12 gives 300. It is set on all
            // three animators before the branch, so whichever one is chosen for this heart uses
            // it.
            long delay = i * 25;
            arcFlyAnimator.delay = delay;
            arcFlyAnimator2.delay = delay;
            arcFlyAnimator3.delay = delay;
            // Traced for i in 0..12: i=1–2 and 7–8 use the first arc, 3–4 and 9–10 the second, 5–6
            // and 11 the third, and 12 the second with false as the last argument.
            if (i < 0 || 6 < i) {
                if (7 > i || 11 < i) {
                    if (12 <= i && 13 >= i) {
                        arcFlyAnimator2.animate(imageView, animatiedContainer, false);
                        // The avatar pulse is timed from the last heart's start plus half the
                        // second config's duration, e.g. 300 + duration/2, so it lands while that
                        // heart is in flight.
                        YoYo.with(Techniques.Pulse).repeat(1).delay(arcFlyAnimator2.delay + fromViews2.duration / 2).duration(150L).playOn(endView);
                    }
                } else if (7 > i || 8 < i) {
                    if (9 > i || 10 < i) {
                        if (i == 11) {
                            arcFlyAnimator3.animate(imageView, animatiedContainer, true);
                        }
                    } else {
                        arcFlyAnimator2.animate(imageView, animatiedContainer, true);
                    }
                } else {
                    arcFlyAnimator.animate(imageView, animatiedContainer, true);
                }
            } else if (1 > i || 2 < i) {
                if (3 > i || 4 < i) {
                    if (5 <= i && 6 >= i) {
                        arcFlyAnimator3.animate(imageView, animatiedContainer, true);
                    }
                } else {
                    arcFlyAnimator2.animate(imageView, animatiedContainer, true);
                }
            } else {
                arcFlyAnimator.animate(imageView, animatiedContainer, true);
            }
        }
        return kotlin.Unit.INSTANCE;
        }
        default:
        throw null;
    }
    }
}
