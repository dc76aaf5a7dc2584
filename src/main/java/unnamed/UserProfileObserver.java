/*
 * Observes User updates for the MessagesFragment held as target. Kind 0 loads the photo's preview
 * URL into both the header and large avatar views, each with a white placeholder built from the
 * user's gender and sized for that view, then writes the name into the name view and the hello
 * title. Kind 1 builds a custom long toast, shown at the top, with the user's thumbnail and a
 * failure message naming the user. Both kinds skip null users.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.videochat.olivelite.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoContextImpl;

import app.chat.messages.MessagesFragment;
import app.health.model.Photo;
import app.social.model.User;
import app.ui.avatarrow.SendMessageFailedToastLayout;
import app.ui.views.ViewsKt;

/** Observes a user; kind 0 fills the conversation header, kind 1 shows the send failure toast. */
public final class UserProfileObserver implements Observer {
    public final int kind;
    public final Object target;
    
    
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
            }
            User user = (User) obj;
            if (user != null) {
                Context context = ((MessagesFragment) this.target).getContext();
                // Kind 1 also does nothing when getContext returns null, as it does for a fragment
                // that is not attached, because the toast and its layout need a context.
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "it");
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(user, "user");
                    Toast toast = new Toast(context);
                    Intrinsics.checkParameterIsNotNull(context, "ctx");
                    // The AnkoContextImpl gets the same context as both its context and its owner,
                    // with false as its last argument, and createView builds the toast layout in
                    // it.
                    AnkoContextImpl ankoContext = new AnkoContextImpl<>(context, context, false);
                    SendMessageFailedToastLayout sendMessageFailedToastLayout = new SendMessageFailedToastLayout();
                    // avatarView and messageView are read only after createView has run.
                    toast.setView(sendMessageFailedToastLayout.createView(ankoContext));
                    // 1 is Toast.LENGTH_LONG.
                    toast.setDuration(1);
                    // 55 is Gravity.TOP (48) combined with Gravity.FILL_HORIZONTAL (7), so the
                    // toast sits at the top across the full width, with both offsets 0.
                    toast.setGravity(55, 0, 0);
                    ImageView imageView = sendMessageFailedToastLayout.avatarView;
                    if (imageView != null) {
                        Photo photo = user.getPhoto();
                        // The small avatar uses the thumbnail URL, or null when the user has no
                        // photo, and passes no placeholder.
                        ViewsKt.loadImage(imageView, photo != null ? photo.getThumbnailUrl() : null, true, 0, null);
                        TextView textView = sendMessageFailedToastLayout.messageView;
                        if (textView != null) {
                            // The message is the toast_send_message_failed_desc format string with
                            // the user's name filled in.
                            textView.setText(context.getString(R.string.toast_send_message_failed_desc, user.getName()));
                            toast.show();
                            return;
                        }
                        // If the message view is unset this throws before show, so no toast
                        // appears. If avatarView is unset, the throw below comes first.
                        Intrinsics.throwUninitializedPropertyAccessException("descView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("avatarView");
                    throw null;
                }
            }
        } else {
            User user = (User) obj;
            if (user != null) {
                ImageView headerAvatarView = ((MessagesFragment) this.target).getUi().getHeaderAvatarView();
                Photo photo = user.getPhoto();
                // The header avatar uses the preview URL, or null without a photo, with a
                // placeholder built from the header view, the user's gender and the UI's avatar
                // size.
                ViewsKt.loadImage(headerAvatarView, photo != null ? photo.getPreviewUrl() : null, true, 0, ViewsKt.createAvatarPlaceholderWhite(((MessagesFragment) this.target).getUi().getHeaderAvatarView(), user.getGender(), ((MessagesFragment) this.target).getUi().getAvatarSize()));
                ImageView largeAvatarView = ((MessagesFragment) this.target).getUi().getLargeAvatarView();
                Photo largePhoto = user.getPhoto();
                // The large avatar repeats the same load with its own view and the UI's hello
                // size.
                ViewsKt.loadImage(largeAvatarView, largePhoto != null ? largePhoto.getPreviewUrl() : null, true, 0, ViewsKt.createAvatarPlaceholderWhite(((MessagesFragment) this.target).getUi().getLargeAvatarView(), user.getGender(), ((MessagesFragment) this.target).getUi().getHelloSize()));
                String name = user.getName();
                // A null name skips both text updates, but both avatars have already been loaded
                // by then.
                if (name != null) {
                    TextView textView2 = ((MessagesFragment) this.target).getUi().getNameView();
                    if (textView2 != null) {
                        textView2.setText(name);
                        TextView textView3 = ((MessagesFragment) this.target).getUi().getHelloTitle();
                        if (textView3 != null) {
                            TextView textView4 = ((MessagesFragment) this.target).getUi().getHelloTitle();
                            if (textView4 != null) {
                                // The string conversation_message_hello_text is resolved through
                                // the hello title's own context, with the name inserted into it.
                                textView3.setText(textView4.getContext().getString(R.string.conversation_message_hello_text, name));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("helloText");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("helloText");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("userNameView");
                        throw null;
                    }
                }
            }
        }
    }

    public UserProfileObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
