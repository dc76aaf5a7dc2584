/*
 * Compares two message lists for DiffUtil. Items match by id. Contents match when the status and
 * the helper's grouping, day-change and first-own-message flags agree at both positions. For
 * changed items it builds a Bundle payload of the differing fields plus the new message, so the
 * adapter can rebind only those parts.
 */
package app.chat.message.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import app.chat.model2.InstantMessage

/**
 * The new list comes first and the old list second, so swapping the arguments at a call site
 * inverts the diff.
 */
class MessageDiffCallback(
    val newList: List<InstantMessage>,
    val oldList: List<InstantMessage>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val helper = MessageAdapter2.helper

        // This case needs both positions to be the last in their lists and the old list to hold
        // one item. For example, old size 1 and new size 3 compare old index 0 with new index 2,
        // and that pair always counts as changed.
        if (oldItemPosition == oldListSize - 1 && newItemPosition == newListSize - 1) {
            // if only one item
            if (oldListSize == 1) {
                return false
            }
        }

        return oldList[oldItemPosition].status == newList[newItemPosition].status &&
                helper.isLastInGroup(oldList, oldItemPosition) == helper.isLastInGroup(newList, newItemPosition) &&
                helper.isDayChanged(oldList, oldItemPosition) == helper.isDayChanged(newList, newItemPosition) &&
                helper.isFirstOwnMessage(oldList, oldItemPosition) == helper.isFirstOwnMessage(newList, newItemPosition)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val diff = Bundle()

        // The same single-old-item case puts a fixed match_info value instead of per-field
        // changes.
        if (oldItemPosition == oldListSize - 1 && newItemPosition == newListSize - 1 && oldListSize == 1) {
            // if only one item
            diff.putFloat("match_info", 11f)
        } else {
            if (oldList[oldItemPosition].status != newList[newItemPosition].status) {
                diff.putSerializable("status", newList[newItemPosition].status)
            }
            val helper = MessageAdapter2.helper
            val isGroupingChanged = helper.isLastInGroup(oldList, oldItemPosition) != helper.isLastInGroup(newList, newItemPosition)
            if (isGroupingChanged) {
                diff.putBoolean("first_in_group", helper.isLastInGroup(newList, newItemPosition))
            }
            val isDayChanged = helper.isDayChanged(oldList, oldItemPosition) != helper.isDayChanged(newList, newItemPosition)
            if (isDayChanged) {
                diff.putBoolean("first_in_day", helper.isDayChanged(newList, newItemPosition))
            }
            // Unlike the other flags, is_last is added whether or not it changed.
            diff.putBoolean("is_last", helper.isFirstOwnMessage(newList, newItemPosition))
        }

        // A non-empty payload also carries the new message, so a partial bind has the data it
        // needs.
        return if (diff.isEmpty) {
            null
        } else {
            diff.apply {
                putSerializable("message", newList[newItemPosition])
            }
        }
    }
}
