/*
 * Builds the edit-profile screen: a header over a scroll view that holds an avatar editor, an
 * inflated profile form and an empty trailing view. createView must run first, since it assigns
 * every lateinit field and reading one before that throws. Form labels get the regular Lato face
 * and values the bold one, and two rows forward clicks to the callback fields. Those fields are
 * read at click time, so they may be replaced after the view exists. The scroll view is pulled
 * 40dp up under the header, so the header is brought to front last to stay drawn on top.
 */
package app.photo.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.layout.ToolbarHeader
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.mountComponent
import app.ui.views.setSelectableBackgroundDark
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

// the view kotlinx.android.synthetic gave, looked up in fragment_edit_profile
private val View.accountDetails: TextView get() = findViewById(R.id.accountDetails)
/**
 * Each access calls findViewById again on the receiver, so it finds the view anywhere in that
 * receiver's subtree.
 */
private val View.oliveId: TextView get() = findViewById(R.id.oliveId)

class EditProfileLayout : AnkoComponent<Context> {

    // Assigned when the header is mounted; its rootView anchors the scroll view below it.
    lateinit var headerComponent: ToolbarHeader

    lateinit var photosComponent: AvatarEditLayout

    lateinit var profileInfoLayout: ConstraintLayout

    // Empty view added last inside the scroll content, below the form.
    lateinit var heightKeyboardLayout: View

    lateinit var scrollView: ScrollView

    lateinit var previewProfileButton: View

    // Defaults to a no-op, so a click before any assignment does nothing.
    var onUserNameClick: () -> Unit = NoOpAction

    // Receives the current text of the oliveId view and the clicked row.
    var onUserIdClick: (String, View) -> Unit = NoOpStringViewAction

    override fun createView(ui: AnkoContext<Context>): View {
        return with(ui) {
            relativeLayout {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
                backgroundResource = R.color.input_data_background
                // 32dp, used both as the avatar editor's margin and as the scroll view's start
                // margin.
                val margin = dip(32)

                mountComponent(ToolbarHeader(R.string.edit_profile_title)) {
                    headerComponent = this
                }.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                scrollView = scrollView {
                    id = View.generateViewId()
                    overScrollMode = View.OVER_SCROLL_NEVER
                    verticalLayout {
                        id = View.generateViewId()
                        topPadding = dip(60)

                        mountComponent(AvatarEditLayout(margin)) {
                            photosComponent = this
                        }

                        // attachToRoot is false so the params can be replaced before addView; the
                        // cast fails if the layout's root is not a ConstraintLayout.
                        profileInfoLayout = context.layoutInflater.inflate(
                            R.layout.fragment_edit_profile,
                            this, false
                        ) as ConstraintLayout
                        profileInfoLayout.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ).apply {
                            // Leaves 40dp of space below the form, inside the scroll content.
                            bottomMargin = dip(40)
                        }
                        addView(profileInfoLayout)

                        // Every typeface call takes accountDetails as its argument; labels get the
                        // regular face and values the bold one.
                        profileInfoLayout.findViewById<TextView>(R.id.accountDetails).typeface =
                            getLatoRegularTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.usernameLabel).typeface =
                            getLatoRegularTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.username).typeface =
                            getLatoBoldTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.ageLabel).typeface =
                            getLatoRegularTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.age).typeface =
                            getLatoBoldTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.genderLabel).typeface =
                            getLatoRegularTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.gender).typeface =
                            getLatoBoldTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.oliveIdLabel).typeface =
                            getLatoRegularTypeface(profileInfoLayout.accountDetails)

                        profileInfoLayout.findViewById<TextView>(R.id.oliveId).typeface =
                            getLatoBoldTypeface(profileInfoLayout.accountDetails)

                        // Exposed so callers can attach their own handling; this class sets no
                        // listener on it.
                        previewProfileButton = profileInfoLayout.findViewById(R.id.previewProfileButton)

                        profileInfoLayout.findViewById<TextView>(R.id.username).requestFocus()

                        profileInfoLayout.findViewById<RelativeLayout>(R.id.userNameLayout)
                            .setOnClickListener {
                                onUserNameClick()
                            }

                        profileInfoLayout.findViewById<LinearLayout>(R.id.idLayout)
                            .setSelectableBackgroundDark()

                        profileInfoLayout.findViewById<LinearLayout>(R.id.idLayout)
                            .setOnClickListener {
                                // oliveId resolves on the vertical layout and its text is read at
                                // click time, so the callback gets whatever the row shows then.
                                onUserIdClick(oliveId.text.toString(), it)
                            }

                        //Keyboard height placeholder
                        heightKeyboardLayout = view()
                    }.lparams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                // Set after the block so headerComponent already exists; below() needs the
                // header's view to place the scroll view under it.
                scrollView.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    // Overlaps the header by 40dp; with the content's 60dp top padding, the avatar
                    // starts 20dp below the header's bottom edge.
                    topMargin = -context.dip(40)
                    marginStart = margin
                    below(headerComponent.rootView)
                }

                // The scroll view is added after the header and overlaps it, so without this it
                // would draw over the header.
                headerComponent.rootView.bringToFront()
            }
        }
    }
}
