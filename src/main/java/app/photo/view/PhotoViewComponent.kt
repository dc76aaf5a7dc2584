/*
 * Builds one square photo slot with Anko and shows a StatefulPhoto in it. createView must run
 * first, because it creates the views and sets the corner radius and line width that setPhoto
 * reads. setPhoto skips repeats and cancels the previous Coil load. It then either shows the
 * empty-slot icon or loads the cropped picture and styles the progress view by upload state.
 */
package app.photo.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.utils.dpToPx
import app.ui.utils.dpToPxInt
import app.ui.utils.setTextColorRes
import app.ui.views.ProgressImageView
import app.ui.views.createRoundedShape
import app.ui.views.getLatoBoldTypeface
import app.ui.views.logDebug
import app.ui.views.progressImageView
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.RoundedCornersTransformation
import com.video.chat.data.profile.models.StatefulPhoto
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * size is the side in pixels of each stacked view and of the decoded image; badgeCount is drawn
 * once as text.
 */
class PhotoViewComponent(val size: Int, val badgeCount: Int) : AnkoComponent<Context> {

    /**
     * Last photo passed to setPhoto; used for the repeat check and handed to the click callback.
     */
    private var photo: StatefulPhoto? = null
    /**
     * Handle of the newest Coil request, disposed on each change so an older load cannot finish
     * into the view after a newer photo is set.
     */
    private var loadRequest: Disposable? = null
    var onPhotoClick: ((photo: StatefulPhoto?, caller: View?) -> Unit)? = null

    fun setPhoto(photo: StatefulPhoto?) {

        logDebug(this, "PhotoViewComponent", "setPhoto:id ${photo?.photo?.id}. State: ${photo?.state?.javaClass?.simpleName}, url: ${photo?.photo?.pictureCropped}")

        // Photos are compared by id and state, so the same id with the same state is ignored. A null photo,
        // or one with a null inner photo, is ignored while nothing is set.
        if (photo?.photo?.id == this.photo?.photo?.id && photo?.state == this.photo?.state) {
            return
        }

        this.photo = photo
        // Cancel before starting the new load; the handle may belong to the fetch or to the
        // display request started in onSuccess.
        loadRequest?.dispose()
        loadRequest = null
        val size = size

        if (photo == null) {

            addIconView.visibility = View.VISIBLE
            photoView.imageView.setImageDrawable(null)

        } else {

            addIconView.visibility = View.GONE

            // A non-null photo must hold a non-null inner photo, or the !! below throws. The
            // cropped picture is decoded at size by size, with all four corners rounded by
            // cornerRadius.
            loadRequest = Coil.imageLoader(photoView.imageView.context).enqueue(
                ImageRequest.Builder(photoView.imageView.context)
                    .data(photo.photo!!.pictureCropped)
                    .size(size, size)
                    .transformations(RoundedCornersTransformation(
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat(),
                        cornerRadius.toFloat()
                    ))
                    .target(object : Target {
                        override fun onStart(placeholder: Drawable?) {

                        }

                        override fun onSuccess(result: Drawable) {

                            val imageView = photoView.imageView

                            val imageLoader = Coil.imageLoader(imageView.context)
                            val request = ImageRequest.Builder(imageView.context)
                                .data(result)
                                .target(imageView)
                                .build()
                            // Storing this second request means the next setPhoto disposes it as
                            // well.
                            loadRequest = imageLoader.enqueue(request)
                        }

                        override fun onError(error: Drawable?) {

                        }
                    })
                    .placeholder(null)
                    .error(null)
                    .fallback(null)
                    .build()
            )

            // Only Idle and Uploading change the progress view; any other state keeps whatever
            // styling was set before.
            when (photo.state) {
                // Idle undoes each change the Uploading branch makes, returning to colour with
                // zero progress and zero line width.
                StatefulPhoto.PhotoState.Idle -> {

                    photoView.setImageGrayscale(false)
                    photoView.setProgress(0.0)
                    photoView.setWidth(0)
                    photoView.setOpacity(false)
                }

                is StatefulPhoto.PhotoState.Uploading -> {

                    photoView.setProgress(0.1)

                    photoView.setImageGrayscale(true)
                    photoView.setWidth(progressWidth)
                }

                else -> {
                }
            }
        }
    }

    private lateinit var photoView: ProgressImageView
    private lateinit var addIconView: ImageView
    private var cornerRadius: Int = 0
    private var progressWidth: Int = 0

    override fun createView(ui: AnkoContext<Context>) = with(ui) {

        // Both values are in pixels and must be set here, before setPhoto uses them.
        cornerRadius = dpToPx(ctx, 6.7f)
        progressWidth = dpToPx(ctx, 0.5f)

        frameLayout {

            id = View.generateViewId()

            // Bottom layer: a rounded white placeholder sized like the slot; the frame stacks
            // later children on top of it.
            imageView {

                id = View.generateViewId()
                setImageResource(R.drawable.bg_photos_add)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                background = createRoundedShape(Color.WHITE, dpToPx(context, 6.7f))

            }.layoutParams = FrameLayout.LayoutParams(size, size)

            // Middle layer: the progress view holding the photo, with rounded progress corners
            // matching the photo's radius.
            photoView = progressImageView {

                id = View.generateViewId()
                progressConfig.setCenterline(false)
                setClearOnHundred(true)
                setColor("#ff0066")
                progressConfig.setRoundedCorners(true, cornerRadius.toFloat())
                progressConfig.setCenterline(false)
                progressConfig.setOutline(false)
                progressConfig.setStartline(false)

                backgroundColor = Color.TRANSPARENT

            }.lparams(size, size)
            // The inner image starts empty and fills the progress view; scaling is set through
            // photoView so center crop applies to it.
            photoView.imageView.apply {

                setImageDrawable(null)
                background = null
                adjustViewBounds = true
                photoView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            }

            // Icon at the bottom end corner; setPhoto shows it only while there is no photo.
            addIconView = imageView {

                id = View.generateViewId()
                setImageResource(R.drawable.bg_photo_count)

            }.lparams(wrapContent, wrapContent) { gravity = Gravity.END or Gravity.BOTTOM }

            // badgeCount text at the top start corner; it is never updated after creation.
            textView {

                id = View.generateViewId()
                text = badgeCount.toString()
                textSize = 13.3f
                setTextColorRes(R.color.text_blue_cyan_opacity_24)
                typeface = getLatoBoldTypeface()
            }
                .lparams(wrapContent, wrapContent) { marginStart = dpToPxInt(context, 6); topMargin = dpToPxInt(context, 2) }

            // The listener reads the photo at click time, so it reports the latest setPhoto value.
            setOnClickListener(ClickListener(this, this@PhotoViewComponent))
        }
    }

    /**
     * Forwards clicks on the container to [onPhotoClick] together with the current photo.
     */
    class ClickListener(private val container: _FrameLayout, private val component: PhotoViewComponent) : View.OnClickListener {
        override fun onClick(view: View) {

            // The container frame is passed as caller, not the clicked view; photo is null for an
            // empty slot.
            component.onPhotoClick?.invoke(component.photo, container)
        }
    }
}
