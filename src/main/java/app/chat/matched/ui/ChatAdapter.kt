/*
 * Shows a chat as a RecyclerView list with the newest message first, using two row layouts chosen
 * by whether the message's author id matches the signed-in user's id from the injected profile
 * store. All list changes go through one actor on the main dispatcher. addMessage and
 * ClearChatLambda post ChatEvent values, the actor edits the backing list and fires the matching
 * notify call, then waits 50 ms before the next event. Rows for other users show a gender icon
 * first, then the author's cropped avatar once Coil loads it.
 */
package app.chat.matched.ui

import com.videochat.olivelite.R
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView

import chat.translation.ui.MessageUi
import chat.translation.ui.TranslatableMessageUi
import app.chat.model2.ChannelItem.ChannelMessage
import app.data.repository.local.LocalProfileStore
import app.social.model.Gender

import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.CircleCropTransformation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.util.LinkedList

class ChatAdapter : RecyclerView.Adapter<ChatAdapter.MessageViewHolder>(), KoinComponent {
    /**
     * Resolved lazily through Koin on first access, which is the first getItemViewType call.
     */
    private val profileStore: LocalProfileStore by inject()

    /**
     * Index 0 holds the newest message because the actor inserts at the head; only the actor
     * coroutine changes this list.
     */
    private val data = LinkedList<ChannelMessage>()
    /**
     * View type for messages by anyone other than the signed-in user; onCreateViewHolder turns it
     * into an OtherMessageViewHolder and every other type into an OwnMessageViewHolder.
     */
    private val OWN = 1


    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        // Ids are compared on every call. A message with no author gives a null id here, so it
        // gets type 0 only if the stored auth id is null too.
        return if (data[position].author?.userId == profileStore.getAuth().userId) {
            0
        } else {
            OWN
        }
    }

    open class MessageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        open fun bind(message: ChannelMessage) {

        }
    }


    /**
     * Row for other users' messages, drawn as one spannable line (icon, author name, text) plus
     * the translated text passed to bindMessage.
     */
    class OtherMessageViewHolder(val view: TranslatableMessageUi) :
        MessageViewHolder(view.root) {
        @SuppressLint("SetTextI18n")
        override fun bind(message: ChannelMessage) {
            // The leading '.' is a placeholder that the ImageSpan over range 0 to 1 draws over; an
            // author with no name is shown as "User".
            val spannable = SpannableStringBuilder(
                ". ${message.author?.name ?: "User"}: ${message.message}"
            )
            val context = view.messageView.context
            val gender = message.author?.getGender() ?: Gender.UNKNOWN
            val bitmap = context.resources
                .let { resources ->
                    // gender icon, picked by the enum's declaration order
                    BitmapFactory.decodeResource(
                        resources,
                        when (gender.ordinal) {
                            // A Gender with ordinal 3 or higher reaches the else branch and makes
                            // bind throw, so each enum constant needs an icon here.
                            0 -> R.drawable.avatar_placeholder_unknown
                            1 -> R.drawable.chat_avatar_placeholder_male
                            2 -> R.drawable.chat_avatar_placeholder_female
                            else -> throw NoWhenBranchMatchedException()
                        }
                    )
                }
                .let {
                    // Scales the icon to a 20 dp square in pixels, e.g. 60 px at density 3.0, and
                    // then recycles the full-size decoded bitmap.
                    val selImgVal = context.dip(20)
                    val resizedBitmap = Bitmap.createScaledBitmap(
                        it,
                        selImgVal,
                        selImgVal, true
                    )
                    it.recycle()
                    resizedBitmap
                }
            spannable.setSpan(
                ImageSpan(view.messageView.context, bitmap),
                0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            // Binds at once with the gender icon, so the row does not wait on the network avatar.
            view.bindMessage(spannable, message.translatedMessage)

            val selImgVal = view.messageView.dip(20)
            // Without a cropped avatar the gender icon stays. Otherwise Coil loads the avatar at
            // 20 dp, crops it to a circle and calls the target below.
            if (message.author?.avatar?.pictureCropped != null) {
                view.messageView.context.imageLoader.enqueue(ImageRequest.Builder(view.messageView.context)
                    .data(message.author?.avatar?.pictureCropped)
                    .size(selImgVal)
                    .transformations(CircleCropTransformation())
                    .target(object : Target {
                        override fun onStart(placeholder: Drawable?) {
                        }

                        // Adds an avatar ImageSpan over the same placeholder character on the same
                        // builder, then rebinds so the view picks up the new span.
                        override fun onSuccess(result: Drawable) {
                            spannable.setSpan(
                                ImageSpan(
                                    view.messageView.context,
                                    result.toBitmap()
                                ),
                                0, 1,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )

                            view.bindMessage(spannable, message.translatedMessage)
                        }

                        // On failure nothing changes and the gender icon remains.
                        override fun onError(error: Drawable?) {
                        }

                    }).build())
            }
        }

    }

    /**
     * Row for the signed-in user's messages: plain text with a "You: " prefix and no icon or
     * translation.
     */
    class OwnMessageViewHolder(val view: MessageUi) :
        MessageViewHolder(view.root) {
        @SuppressLint("SetTextI18n")
        override fun bind(message: ChannelMessage) {
            view.messageView.text = "You: ${message.message}"
        }
    }


    override fun onBindViewHolder(viewHolder: MessageViewHolder, position: Int) {
        viewHolder.bind(data[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder {
        val ui = AnkoContext.create(parent.context, parent)
        return when (viewType) {
            // Rows are built in code through Anko, with a fresh UI object for each holder.
            OWN -> OtherMessageViewHolder(TranslatableMessageUi().also { it.createView(ui) })
            else -> OwnMessageViewHolder(MessageUi().also { it.createView(ui) })
        }
    }

    fun addMessage(message: ChannelMessage) {
        // trySend never suspends. When 50 events are already waiting it fails and the message is
        // not added.
        GlobalScope.launch {
            messageChannel.trySend(ChatEvent.AddMessage(message))
        }
    }



    /**
     * Created along with the adapter. Running on Dispatchers.Main keeps list edits and notify
     * calls on the UI thread, and handling one event at a time keeps the list and its
     * notifications in step.
     */
    @ExperimentalCoroutinesApi
    val messageChannel = GlobalScope.actor<ChatEvent>(
        Dispatchers.Main,
        capacity = 50
    ) {
        for (action in channel) {
            when (action) {
                is ChatEvent.AddMessage -> {
                    // Inserting at the head matches notifyItemInserted(0), so the newest message
                    // shows at the top.
                    data.add(0, action.message)
                    notifyItemInserted(0)
                }
                is ChatEvent.ClearMessages -> {
                    // The size is read before clearing so the removal covers the old rows, e.g. 3
                    // items give notifyItemRangeRemoved(0, 3); an empty list gives a zero-length
                    // range.
                    val cnt = data.count()
                    data.clear()
                    notifyItemRangeRemoved(0, cnt)
                }
            }
            // Spaces updates 50 ms apart, so a burst of 10 queued messages is spread over about
            // half a second.
            delay(50)
        }
    }

    sealed class ChatEvent {
        data class AddMessage(val message: ChannelMessage) : ChatEvent()
        object ClearMessages : ChatEvent()
    }

        /**
         * Both lifecycle hooks only call the base implementation.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
        }
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)

        }
}
