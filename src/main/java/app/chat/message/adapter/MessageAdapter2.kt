/*
 * RecyclerView adapter that picks one of six row layouts from the message type and direction. It
 * then binds date, time, text, images, call duration and send status into that row. Text rows get
 * TextInViewHolder and all others GiftInViewHolder. Each holder keeps the row's Anko UI and the
 * last message bound, which its long-click listener reads. Helper holds the list rules the bind
 * step uses: who wrote a message, where a day starts, and which own message shows its status.
 */
package app.chat.message.adapter

import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.ui.AvatarMessageUi
import app.chat.message.ui.BubbleMessageUi
import app.chat.message.ui.DateAvatarMessageUi
import app.chat.message.ui.IncomingMessageUi
import app.chat.message.ui.OutgoingMessageUi
import app.chat.message.ui.OutgoingMessageUi2
import app.chat.model2.Conversation
import app.chat.model2.InstantMessage
import app.chat.model2.MessageType
import app.tooltip.layout.ContextMenuLayout
import app.ui.views.loadImage
import app.ui.views.setVisible
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import unnamed.PopupActionClickListener
import java.util.Calendar

/**
 * Chat message list, newest first: text, gift and call rows, incoming and outgoing. Long presses
 * and the failed-message menu report to contextMenuListener.
 */
class MessageAdapter2(
    val conversation: Conversation,
    val contextMenuListener: (MessageAction) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Newest first, as Helper assumes. Assigning a new list does not notify the adapter, so the
     * caller must.
     */
    var messages: List<InstantMessage> = emptyList()

    class TextInViewHolder(val ui: AnkoComponent<ViewGroup>, view: View, val contextMenuListener: (MessageAction) -> Unit) : RecyclerView.ViewHolder(view) {
        lateinit var currentMessage: InstantMessage
    }

    class GiftInViewHolder(val ui: AnkoComponent<ViewGroup>, view: View, val messageAdapter: MessageAdapter2) : RecyclerView.ViewHolder(view) {
        lateinit var currentMessage: InstantMessage
    }

    object Helper {
        /** A message the partner wrote carries the partner's id as author. */
        fun isOwn(message: InstantMessage) = message.authorId != message.userId

        /** The newest of a run of messages by one author (the list is newest first). */
        fun isLastInGroup(list: List<InstantMessage>, position: Int) =
            position == 0 || list[position - 1].authorId != list[position].authorId

        /** The oldest message of its day, which shows the date above it. */
        fun isDayChanged(list: List<InstantMessage>, position: Int): Boolean {
            // The last index is the oldest message of all, so it always shows its date.
            if (position == list.size - 1) return true
            val day = Calendar.getInstance().apply { time = list[position].getTime() }
            val before = Calendar.getInstance().apply { time = list[position + 1].getTime() }
            // Compared in the device's default time zone. E.g. [Tue 09:00, Tue 08:00, Mon 22:00]
            // shows dates at positions 1 and 2 only.
            return day.get(Calendar.YEAR) != before.get(Calendar.YEAR) || day.get(Calendar.DAY_OF_YEAR) != before.get(Calendar.DAY_OF_YEAR)
        }

        /** The newest own message, the only one that shows every status. */
        fun isFirstOwnMessage(list: List<InstantMessage>, position: Int) = list.indexOfFirst { isOwn(it) } == position

        /**
         * Builds a copy/resend/delete menu in a focusable popup. Codes 0, 1 and 2 tell
         * PopupActionClickListener which action to report for this message.
         */
        fun showContextMenu(view: View, message: InstantMessage, callback: (MessageAction) -> Unit) {
            val layout = ContextMenuLayout()
            val content = layout.createView(AnkoContext.create(view.context))
            val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            layout.copyView.setOnClickListener(PopupActionClickListener(0, popup, callback, message))
            layout.resendView.setOnClickListener(PopupActionClickListener(1, popup, callback, message))
            layout.deleteView.setOnClickListener(PopupActionClickListener(2, popup, callback, message))
            // Measured before showing, so its height is known for the offset below.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // showAsDropDown places the popup under the anchor. Shifting it up by both heights
            // moves its bottom to the anchor's top, aligned to the anchor's end edge.
            popup.showAsDropDown(view, 0, -(content.measuredHeight + view.height), Gravity.END)
        }
    }

    companion object {
        /**
         * Exposes Helper to other code as MessageAdapter2.helper.
         */
        val helper = Helper
    }

    override fun getItemCount() = messages.size

    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        // An even base per kind, plus 1 for an own message: 0/1 text, 2/3 gift, 4/5 anything else.
        // E.g. an own gift is 3.
        val kind = when (message.type) {
            MessageType.TEXT -> 0
            MessageType.GIFT -> 2
            else -> 4
        }
        return if (Helper.isOwn(message)) kind + 1 else kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ui: AnkoComponent<ViewGroup> = when (viewType) {
            0 -> DateAvatarMessageUi()
            1 -> OutgoingMessageUi2()
            2 -> IncomingMessageUi()
            3 -> OutgoingMessageUi()
            4 -> AvatarMessageUi()
            else -> BubbleMessageUi()
        }
        val view = ui.createView(AnkoContext.create(parent.context, parent))
        // Only view types 0 and 1 are text rows; they get the second long-click listener, and all
        // others get the first.
        return if (viewType < 2) {
            TextInViewHolder(ui, view, contextMenuListener).also { view.setOnLongClickListener(SecondMessageLongClickListener(it)) }
        } else {
            GiftInViewHolder(ui, view, this).also { view.setOnLongClickListener(FirstMessageLongClickListener(it)) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        // Records the message on the holder, so after recycling its long-click listener acts on
        // the row's current message.
        val ui = if (holder is TextInViewHolder) holder.ui.also { holder.currentMessage = message } else (holder as GiftInViewHolder).ui.also { holder.currentMessage = message }
        val context = holder.itemView.context
        // Date and time follow the device locale's medium date format and its time format.
        val date = DateFormat.getMediumDateFormat(context).format(message.getTime())
        val time = DateFormat.getTimeFormat(context).format(message.getTime())
        // Only the oldest message of each day shows its date; every branch below hides the date on
        // all other rows.
        val showDate = Helper.isDayChanged(messages, position)
        val avatar = conversation.user.avatar?.pictureCropped
        // Minutes and zero-padded seconds, e.g. 125 becomes "2:05". At zero or less the message
        // text is shown instead.
        val callText = if (message.callDuration > 0) "%d:%02d".format(message.callDuration / 60, message.callDuration % 60) else message.message
        when (ui) {
            is DateAvatarMessageUi -> {
                ui.dateView.text = date; ui.dateView.setVisible(showDate)
                ui.messageView.text = message.message
                ui.timeView.text = time
                ui.avatarView.loadImage(avatar, true)
            }
            is OutgoingMessageUi2 -> {
                ui.dateView.text = date; ui.dateView.setVisible(showDate)
                ui.timeView.text = message.message
                ui.status = message.status
                // Only the newest own message in the list shows its status. With no own message
                // none do, since indexOfFirst then gives -1. The whole list is scanned on each
                // bind.
                ui.isLast = Helper.isFirstOwnMessage(messages, position)
                ui.trySetStatus()
            }
            is IncomingMessageUi -> {
                ui.dateView.text = date; ui.dateView.setVisible(showDate)
                ui.avatarView.loadImage(avatar, true)
                ui.image.loadImage(message.mediaPath)
            }
            is OutgoingMessageUi -> {
                ui.dateView.text = date; ui.dateView.setVisible(showDate)
                ui.image.loadImage(message.mediaPath)
                ui.status = message.status
                // Same status rule as for own text rows.
                ui.statusEnabled = Helper.isFirstOwnMessage(messages, position)
                ui.updateStatus()
            }
            is AvatarMessageUi -> {
                ui.dateView.text = date; ui.dateView.setVisible(showDate)
                ui.avatarView.loadImage(avatar, true)
                // Incoming and own rows of other types show callText in their name view.
                ui.nameView.text = callText
            }
            is BubbleMessageUi -> {
                ui.dateView.text = date; ui.dateView.setVisible(showDate)
                ui.nameView.text = callText
            }
        }
    }
}
