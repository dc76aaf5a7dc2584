/*
 * Applies LiveData values to a profile preview screen, with kind choosing one of eight handlers
 * and target cast to the screen's view for kinds 0, 1, 4 and 5 or its fragment for kinds 2, 3, 6
 * and 7. Kind 1 binds a User into the photo pager, ID, name and age, country flag and name, likes
 * count and blocked-user texts. Kind 2 fades the blocked-user popup in or out, and kind 3 turns
 * each ProfileAction into a dialog, a browser call or a purchase screen. Every kind ignores a null
 * value, and any other kind throws.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.views.AgeCalculator;
import app.ui.views.ViewsKt;
import app.profile.model.Profile;
import app.profile.model.UserRole;
import app.health.model.Photo;
import app.social.model.Gender;
import app.social.model.User;
import com.video.chat.storage.country.Countries;
import app.ui.dialog.BlankDialog;
import app.ui.dialog.CallPriceDialog;
import app.ui.dialog.DialogUserIntro;
import app.fenmevia.BlockedUserPopup;
import app.fenmevia.PopupFadeInRunnable;
import app.fenmevia.PopupHideCallback;
import app.fenmevia.action.DialogResult;
import app.fenmevia.action.ProfileAction;
import app.fenmevia.pager.AvatarPagerAdapter;
import app.profile.preview.BlockUserCallback;
import app.profile.preview.IgnoreDialogListener;
import app.profile.preview.NavigateBackCallback;
import app.profile.preview.ProfilePreviewFragment;
import app.profile.preview.ProfilePreviewView;
import app.buycoins.ui.BuyCoinsFragment;
import app.subscription.buy.BuySubscriptionFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.videochat.olivelite.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

public final class ProfilePreviewObserver<T> implements androidx.lifecycle.Observer<T> {
    public final int kind;
    public final Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        int i = this.kind;
        // This scratch value starts null. Kind 1 fills it with the upper-cased country code, and
        // kind 3 fills it with the current user's avatar picture.
        String string = null;
        if (i == 0) {
            if (t != null) {
                DialogResult dialogResult = (DialogResult) t;
                ProfilePreviewView profilePreviewView = (ProfilePreviewView) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogResult, "previewMode");
                // ConfirmResult hides only the edit-profile button, and DismissResult hides the
                // more-options, like and profile buttons; any other DialogResult changes nothing.
                if (dialogResult instanceof DialogResult.ConfirmResult) {
                    View editProfile = profilePreviewView.getEditProfile();
                    if (editProfile == null) {
                        // Each of these views is a late-initialised property, so reading one
                        // before the view is built throws UninitializedPropertyAccessException
                        // instead of yielding null.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("editProfile");
                        throw null;
                    }
                    ViewsKt.setVisible(editProfile, false);
                } else if (dialogResult instanceof DialogResult.DismissResult) {
                    ImageView moreOptions = profilePreviewView.getMoreOptions();
                    if (moreOptions == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("moreOptions");
                        throw null;
                    }
                    ViewsKt.setVisible(moreOptions, false);
                    ImageView sendLikeView = profilePreviewView.sendLikeView;
                    if (sendLikeView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendLikeView");
                        throw null;
                    }
                    ViewsKt.setVisible(sendLikeView, false);
                    View profileButtons = profilePreviewView.getProfileButtons();
                    if (profileButtons == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("profileButtons");
                        throw null;
                    }
                    ViewsKt.setVisible(profileButtons, false);
                }
            }
        } else if (i == 1) {
            if (t != null) {
                User user = (User) t;
                ProfilePreviewView profilePreviewView2 = (ProfilePreviewView) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(user, "user");
                // Pages are the avatar first, then the gallery in order. With an avatar and two
                // gallery photos the pager has three pages; with neither, a single Photo with null
                // fields keeps the list from being empty.
                ArrayList<Photo> arrayList = new ArrayList<>();
                Photo avatar = user.getAvatar();
                if (avatar != null) {
                    arrayList.add(avatar);
                }
                arrayList.addAll(user.getGallery());
                if (arrayList.isEmpty()) {
                    arrayList.add(new Photo(null, null, null));
                }
                AvatarPagerAdapter avatarPagerAdapter = profilePreviewView2.profileData;
                Gender gender = user.getGender();
                // requireNonNull throws before any adapter field changes if the view has no
                // adapter.
                Objects.requireNonNull(avatarPagerAdapter);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gender, "gender");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "gallery");
                // The adapter's gender and photos are replaced in place; the pager receives this
                // adapter at the setAdapter call further down.
                avatarPagerAdapter.gender = gender;
                avatarPagerAdapter.photos = arrayList;
                TextView oliveIdText = profilePreviewView2.oliveIdText;
                if (oliveIdText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("oliveIdText");
                    throw null;
                }
                oliveIdText.setText("ID: " + user.getHumanReadableId());
                TextView nameAgeText = profilePreviewView2.nameAgeText;
                if (nameAgeText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("nameAgeText");
                    throw null;
                }
                Date birthday = user.getBirthday();
                // A null birthday is replaced with Date(0), the Unix epoch, so the age is counted
                // from 1970 instead of failing.
                nameAgeText.setText(user.getName() + ", " + AgeCalculator.INSTANCE.getAge(birthday == null ? new Date(0L) : birthday));
                ImageView countryIcn = profilePreviewView2.getCountryIcn();
                if (countryIcn == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("countryIcn");
                    throw null;
                }
                String geo = user.getGeo();
                StringBuilder sb = new StringBuilder();
                String picturesUrl = Countries.picturesUrl;
                // picturesUrl must be set before any user arrives. When it is not, the ID and name
                // texts are already written, and the method stops with the exception in the else
                // branch.
                if (picturesUrl != null) {
                    sb.append(picturesUrl);
                    if (geo != null) {
                        // Locale.ROOT keeps the upper-casing independent of the device language.
                        // For example, geo "de" gives picturesUrl + "DE.png", while a null geo
                        // leaves string null, which StringBuilder appends as the text "null".
                        String upperCase = geo.toUpperCase(java.util.Locale.ROOT);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase()");
                        string = upperCase;
                    }
                    sb.append(string);
                    sb.append(".png");
                    ViewsKt.loadCircleImageDefaults(countryIcn, sb.toString(), 0.0f, android.graphics.Color.WHITE, null);
                    TextView countryText = profilePreviewView2.getCountryText();
                    if (countryText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("countryText");
                        throw null;
                    }
                    String geo2 = user.getGeo();
                    String countryName;
                    // The name lookup uses geo as given, not upper-cased. A null geo, a code with
                    // no entry or an entry with no name all show an empty string, and countryNames
                    // must be loaded just like picturesUrl.
                    if (geo2 != null) {
                        HashMap<String, Countries.Country> countryNames = Countries.countryNames;
                        if (countryNames == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("countryNames");
                            throw null;
                        }
                        Countries.Country country = countryNames.get(geo2);
                        countryName = country != null ? country.getName() : null;
                        if (countryName == null) {
                            countryName = "";
                        }
                    } else {
                        countryName = "";
                    }
                    countryText.setText(countryName);
                    TextView likesCountText = profilePreviewView2.getLikesCountText();
                    if (likesCountText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("likesCountText");
                        throw null;
                    }
                    likesCountText.setText(String.valueOf(user.getLikesCount()));
                    ImageView blockedUserAvatar = profilePreviewView2.getBlockedUserAvatar();
                    if (blockedUserAvatar == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("blockedUserAvatar");
                        throw null;
                    }
                    Photo avatar2 = user.getAvatar();
                    String pictureCropped = avatar2 != null ? avatar2.getPictureCropped() : null;
                    Context context = blockedUserAvatar.getContext();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    // The blocked-user avatar uses the cropped picture with a white border of 1.6
                    // dp converted to pixels for this context; with no avatar, the URL passed is
                    // null.
                    ViewsKt.loadCircleImageDefaults(blockedUserAvatar, pictureCropped, org.jetbrains.anko.AnkoKt.dip(context, 1.6f), android.graphics.Color.WHITE, null);
                    TextView blockedUserDescription = profilePreviewView2.getBlockedUserDescription();
                    if (blockedUserDescription == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("blockedUserDescription");
                        throw null;
                    }
                    // The user's name fills the placeholder of the blocked-user description string
                    // resource.
                    blockedUserDescription.setText(blockedUserDescription.getContext().getString(R.string.dialog_profile_preview_user_blocked_desc, user.getName()));
                    ViewPager viewPager = profilePreviewView2.getViewPager();
                    if (viewPager == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                    // The adapter is set only after its photos are replaced, so the pager builds
                    // its pages from the new list.
                    viewPager.setAdapter(profilePreviewView2.profileData);
                    CircleIndicator viewPagerIndicator = profilePreviewView2.viewPagerIndicator;
                    if (viewPagerIndicator == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPagerIndicator");
                        throw null;
                    }
                    ViewPager viewPager2 = profilePreviewView2.getViewPager();
                    if (viewPager2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                        throw null;
                    }
                    // The indicator is bound to the same pager, so its dots follow that pager's
                    // adapter.
                    viewPagerIndicator.setViewPager(viewPager2);
                    // With a single page, including the placeholder case, the indicator is hidden.
                    // This branch only hides it, and nothing here shows it again for a later user
                    // with more photos.
                    if (arrayList.size() < 2) {
                        CircleIndicator viewPagerIndicator2 = profilePreviewView2.viewPagerIndicator;
                        if (viewPagerIndicator2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPagerIndicator");
                            throw null;
                        }
                        ViewsKt.setVisible(viewPagerIndicator2, false);
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("picturesUrl");
                    throw null;
                }
            }
        } else if (i == 2) {
            if (t != null) {
                User user2 = (User) t;
                ProfilePreviewFragment profilePreviewFragment = (ProfilePreviewFragment) this.target;
                Objects.requireNonNull(profilePreviewFragment);
                // Blocked users show the popup and others hide it. isVisible makes a repeat of the
                // current state do nothing, so each change starts at most one fade.
                if (user2.isBlocked()) {
                    BlockedUserPopup popup = (BlockedUserPopup) profilePreviewFragment.blockedUserHolder.getValue();
                    Log.d(popup.tag, "show, isVisible: " + popup.isVisible);
                    if (!popup.isVisible) {
                        popup.isVisible = true;
                        // The container is switched off through setVisibleOrInvisible before the
                        // fade-in runnable is posted to it, and post runs that runnable later from
                        // the main thread's message queue.
                        ViewsKt.setVisibleOrInvisible(popup.container, false);
                        popup.container.post(new PopupFadeInRunnable(popup));
                    }
                } else {
                    BlockedUserPopup popup = (BlockedUserPopup) profilePreviewFragment.blockedUserHolder.getValue();
                    Log.d(popup.tag, "hide, isVisible: " + popup.isVisible);
                    if (popup.isVisible) {
                        // isVisible is cleared before the 500 ms fade-out starts, so a blocked
                        // value arriving mid-fade takes the show path at once. PopupHideCallback
                        // runs when the fade ends.
                        popup.isVisible = false;
                        YoYo.with(Techniques.FadeOut).duration(500L).onEnd(new PopupHideCallback(popup))
                                .playOn(popup.container);
                    }
                }
            }
        } else if (i == 3) {
            if (t != null) {
                ProfileAction profileAction = (ProfileAction) t;
                ProfilePreviewFragment profilePreviewFragment2 = (ProfilePreviewFragment) this.target;
                Objects.requireNonNull(profilePreviewFragment2);
                // NavigateBack and ReportComplete work as a pair. The first shows a BlankDialog
                // and keeps it in the fragment's adapter field; the second dismisses that dialog
                // if it is still visible, then shows DialogUserIntro for the reported user.
                if (profileAction instanceof ProfileAction.NavigateBack) {
                    BlankDialog blankDialog = new BlankDialog();
                    androidx.fragment.app.FragmentManager childFragmentManager = profilePreviewFragment2.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                    blankDialog.showSafely(childFragmentManager);
                    profilePreviewFragment2.adapter = blankDialog;
                } else if (profileAction instanceof ProfileAction.ReportComplete) {
                    BlankDialog blankDialog2 = profilePreviewFragment2.adapter;
                    if (blankDialog2 != null && blankDialog2.isVisible()) {
                        blankDialog2.dismiss();
                    }
                    DialogUserIntro dialogUserIntro = new DialogUserIntro();
                    User user3 = ((ProfileAction.ReportComplete) profileAction).user;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(user3, "user");
                    dialogUserIntro.user = user3;
                    // Dismissing DialogUserIntro runs NavigateBackCallback with this fragment.
                    NavigateBackCallback navigateBackCallback = new NavigateBackCallback(profilePreviewFragment2);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navigateBackCallback, "callback");
                    dialogUserIntro.onDismiss = navigateBackCallback;
                    androidx.fragment.app.FragmentManager childFragmentManager2 = profilePreviewFragment2.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "childFragmentManager");
                    dialogUserIntro.showSafely(childFragmentManager2);
                } else if (profileAction instanceof ProfileAction.OpenBuyCoins) {
                    // A null argument opens the coin purchase screen without the string that the
                    // call screen's gift buttons pass.
                    BuyCoinsFragment buyCoinsFragment = BuyCoinsFragment.factory.newInstance(null);
                    androidx.fragment.app.FragmentManager childFragmentManager3 = profilePreviewFragment2.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager3, "childFragmentManager");
                    buyCoinsFragment.showSafely(childFragmentManager3);
                } else if (profileAction instanceof ProfileAction.OpenInstagram) {
                    org.jetbrains.anko.support.v4.SupportV4Kt.browse(profilePreviewFragment2, null, false);
                } else if (profileAction instanceof ProfileAction.OpenInstagramAccessDialog) {
                    // Both leading arguments are null and only the string is set; the subscription
                    // screen opens in the child FragmentManager like the other screens here.
                    BuySubscriptionFragment buySubscriptionFragment = BuySubscriptionFragment.Companion.newInstance(null, null, "profile_preview_instagram");
                    androidx.fragment.app.FragmentManager childFragmentManager4 = profilePreviewFragment2.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager4, "childFragmentManager");
                    buySubscriptionFragment.showSafely(childFragmentManager4);
                } else if (profileAction instanceof ProfileAction.ShowCallPriceAccept) {
                    int price = ((ProfileAction.ShowCallPriceAccept) profileAction).price;
                    ViewsKt.logDebug(profilePreviewFragment2, profilePreviewFragment2.tag, "showPriceAcceptDialog, price: " + price);
                    // The dialog shows the loaded user's name, or "user" when no user or name is
                    // loaded, and the avatar picture, which stays null when the user or avatar is
                    // missing.
                    User currentUser = profilePreviewFragment2.getViewModel().user.getValue();
                    String name = currentUser != null ? currentUser.getName() : null;
                    if (name == null) {
                        name = "user";
                    }
                    User currentUser2 = profilePreviewFragment2.getViewModel().user.getValue();
                    if (currentUser2 != null) {
                        Photo avatar3 = currentUser2.getAvatar();
                        if (avatar3 != null) {
                            string = avatar3.getPicture();
                        }
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
                    CallPriceDialog callPriceDialog = new CallPriceDialog(name, string, price);
                    // Confirming the price closes the dialog and calls the loaded user, as the chat's
                    // price dialog does.
                    callPriceDialog.setOnConfirm(dialog -> {
                        dialog.dismiss();
                        // The callee is read again when the price is confirmed rather than
                        // captured now, so if the user is cleared in between, no event is sent.
                        User callee = profilePreviewFragment2.getViewModel().user.getValue();
                        if (callee != null) {
                            profilePreviewFragment2.getViewModel().sendUserEvent(callee);
                        }
                        return kotlin.Unit.INSTANCE;
                    });
                    androidx.fragment.app.FragmentManager childFragmentManager5 = profilePreviewFragment2.getChildFragmentManager();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(childFragmentManager5, "childFragmentManager");
                    callPriceDialog.showSafely(childFragmentManager5);
                } else if (profileAction instanceof ProfileAction.ShowDialogNeedMessageFirst) {
                    String userName = ((ProfileAction.ShowDialogNeedMessageFirst) profileAction).userName;
                    // The builder takes the activity and AlertDialogTheme, and the message formats
                    // userName into the need-message-first string resource.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(profilePreviewFragment2.requireActivity(), R.style.AlertDialogTheme);
                    String string2 = profilePreviewFragment2.requireContext().getString(R.string.dialog_need_message_first, userName);
                    builder.setMessage(string2);
                    builder.setPositiveButton(R.string.dialog_btn_ok, IgnoreDialogListener.INSTANCE).create().show();
                }
            }
        } else if (i == 4) {
            if (t != null) {
                ((ProfilePreviewView) this.target).profileData.avatarOnModeration = ((Boolean) t).booleanValue();
            }
        } else if (i == 5) {
            if (t != null) {
                boolean booleanValue = ((Boolean) t).booleanValue();
                ProfilePreviewView profilePreviewView3 = (ProfilePreviewView) this.target;
                // true shows the like-sent icon and false the plain like icon, so the view mirrors
                // the latest value.
                if (booleanValue) {
                    ImageView sendLikeView = profilePreviewView3.sendLikeView;
                    if (sendLikeView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendLikeView");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(sendLikeView, "receiver$0");
                    sendLikeView.setImageResource(R.drawable.preview_like_sent_icon);
                } else {
                    ImageView sendLikeView2 = profilePreviewView3.sendLikeView;
                    if (sendLikeView2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sendLikeView");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(sendLikeView2, "receiver$0");
                    sendLikeView2.setImageResource(R.drawable.preview_like_icon);
                }
            }
        } else if (i == 6) {
            if (t != null) {
                ((ProfilePreviewFragment) this.target).setLoading(((Boolean) t).booleanValue());
            }
        } else if (i == 7) {
            if (t != null) {
                Profile profile = (Profile) t;
                ProfilePreviewFragment profilePreviewFragment3 = (ProfilePreviewFragment) this.target;
                Objects.requireNonNull(profilePreviewFragment3);
                // Only the QUEEN role hides the call button. Other roles leave it as it is, so
                // nothing here shows it again.
                if (profile.getRolesGroup() == UserRole.QUEEN) {
                    View callUser = profilePreviewFragment3.createComponent().getCallUser();
                    if (callUser == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("callUser");
                        throw null;
                    }
                    ViewsKt.setVisible(callUser, false);
                }
            }
        } else {
            // Any kind outside 0 to 7 throws a NullPointerException.
            throw null;
        }
    }

    /**
     * target must be the type its kind casts to: the view for kinds 0, 1, 4 and 5, and the
     * fragment for kinds 2, 3, 6 and 7. A mismatch fails with ClassCastException on the first
     * non-null value.
     */
    public ProfilePreviewObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
