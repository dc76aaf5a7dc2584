/*
 * Adapts a list of tagged rows (header, uploading indicator, connect prompt and photos) to a
 * RecyclerView. Each ListItem carries its own view type, which getItemViewType reports and
 * onCreateViewHolder uses to build the matching component, and the holder then wraps that
 * component's root. Clicks on the connect button or on a photo become PickerAction values that are
 * passed to pickListener. Photo rows load their image through Coil in two chained requests, and
 * the holder keeps the latest one so a rebind can cancel it.
 */
package app.instagram.photos.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.instagram.photos.ui.photo.PhotoLayout
import app.util.DpUtil
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import org.jetbrains.anko.AnkoContext

@ExperimentalUnsignedTypes
class PhotoAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view type is fixed per subclass, so Photo items with different URLs share one holder
     * type and can recycle each other's views.
     */
    sealed class ListItem(val viewType: Int) {
        data class Photo(val imageUrl: String): ListItem(PHOTO_ITEM_TYPE)
        object ConnectItem: ListItem(CONNECT_ITEM_TYPE)
        object UploadingItem: ListItem(UPLOADING_ITEM_TYPE)
        object HeaderItem: ListItem(HEADER_ITEM_TYPE)
    }

    sealed class PickerAction {
        data class PickPhoto(val photo: String): PickerAction()
        object ConnectClick: PickerAction()
    }

    /**
     * Edited directly by callers, and nothing here calls the notify methods, so whoever changes
     * the list must report the change to the RecyclerView.
     */
    val items: MutableList<ListItem> = mutableListOf()

    /**
     * When this is null, clicks are dropped. The click lambdas below read it at click time, so it
     * may be set after binding.
     */
    var pickListener: ((PickerAction) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder built by onCreateViewHolder extends ComponentViewHolder, so the cast holds
        // for holders from this adapter.
        when (val viewHolder = holder as ComponentViewHolder) {
            else -> viewHolder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = AnkoContext.create(parent.context, parent, false)
        // Any type not matched below, including PHOTO_ITEM_TYPE, produces a photo row.
        return when (viewType) {
            HEADER_ITEM_TYPE -> {
                val component = HeaderComponent()
                // createView must run before the holder is built, because ComponentViewHolder
                // passes component.root to the RecyclerView.ViewHolder constructor and root is
                // only assigned inside createView.
                component.createView(context)
                HeaderViewHolder(component)
            }
            UPLOADING_ITEM_TYPE -> {
                val component = UploadingComponent()
                component.createView(context)
                UploadingViewHolder(component)
            }
            CONNECT_ITEM_TYPE -> {
                val component = ConnectComponent()
                component.createView(context)
                ConnectViewHolder(component)
            }
            else -> {
                val component = PhotoLayout()
                component.createView(context)
                PhotoViewHolder(component)
            }
        }
    }

    abstract class ComponentViewHolder(component: InstagramComponent): RecyclerView.ViewHolder(component.root) {
        abstract fun bind(item: ListItem)
    }

    inner class HeaderViewHolder(headerComponent: HeaderComponent) :
        ComponentViewHolder(headerComponent) {
        override fun bind(item: ListItem) {

        }
    }

    inner class UploadingViewHolder(uploadingComponent: UploadingComponent) :
        ComponentViewHolder(uploadingComponent) {
        override fun bind(item: ListItem) {

        }
    }

    inner class ConnectViewHolder(val connectComponent: ConnectComponent) :
        ComponentViewHolder(connectComponent) {
        /**
         * setOnClickListener replaces the earlier listener, so each bind leaves exactly one
         * listener on the button.
         */
        override fun bind(item: ListItem) {
            when (item) {
                is ListItem.ConnectItem -> {
                    connectComponent.connectButton.setOnClickListener {
                        pickListener?.invoke(
                            PickerAction.ConnectClick
                        )
                    }
                }
                else -> {}
            }
        }
    }

    inner class PhotoViewHolder(val photoComponent: PhotoLayout) :
        ComponentViewHolder(photoComponent) {
        /**
         * Handle of the most recent Coil request for this holder, which is either the first load
         * or the second one started from its success callback.
         */
        private var disposable: Disposable? = null
        override fun bind(item: ListItem) {
            when (item) {
                is ListItem.Photo -> {
                    photoComponent.root.setOnClickListener {
                        pickListener?.invoke(
                            PickerAction.PickPhoto(item.imageUrl)
                        )
                    }
                    val leftTopRadius = DpUtil.dpToPx(6.7f, photoComponent.root.context)
                    val rightTopRadius = DpUtil.dpToPx(6.7f, photoComponent.root.context)
                    val rightBottomRadius = DpUtil.dpToPx(6.7f, photoComponent.root.context)
                    val leftBottomRadius = DpUtil.dpToPx(6.7f, photoComponent.root.context)
                    // Decode size in pixels: the photo view's width once it has been laid out,
                    // otherwise a third of the screen width, e.g. 1080 / 3 = 360, which gives a
                    // 360 by 360 request.
                    val placeHolder = photoComponent.photoView.width.takeIf { it > 0 } ?: photoComponent.photoView.resources.displayMetrics.widthPixels / 3
                    // The rounded result is shown in the photo view by a second request
                    val request = ImageRequest.Builder(photoComponent.photoView.context)
                        .data(item.imageUrl)
                        .transformations(RoundedCornersTransformation(topLeft = leftTopRadius.toFloat(), topRight = rightTopRadius.toFloat(), bottomLeft = leftBottomRadius.toFloat(), bottomRight = rightBottomRadius.toFloat()))
                        .size(placeHolder, placeHolder)
                        .target(onSuccess = {
                            val imageLoader = Coil.imageLoader(photoComponent.photoView.context)
                            val loadRequest = ImageRequest.Builder(photoComponent.photoView.context)
                                .data(it)
                                .target(photoComponent.photoView)
                                .build()
                            disposable = imageLoader.enqueue(loadRequest)
                        })
                        .build()
                    val imageLoader =
                        Coil.imageLoader(photoComponent.photoView.context)
                    // Cancels the request an earlier bind left running, so a late result for the
                    // previous photo does not reach this recycled row.
                    disposable?.dispose()
                    disposable = imageLoader.enqueue(request)
                }
                else -> {}
            }
        }
    }

    companion object {

        const val PHOTO_ITEM_TYPE = 2
        const val HEADER_ITEM_TYPE = 0
        const val CONNECT_ITEM_TYPE = 3
        const val UPLOADING_ITEM_TYPE = 1
    }
}
