/*
 * Records the first and last visible rows of the fragment's message list whenever the scroll state
 * changes, and requests more messages once the last visible row is within 20 items of the
 * adapter's end.
 */
package app.chat.messages

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model2.Conversation
import app.chat.messages.MessagesViewModel.ChatAction.LoadAction

class PageScrollListener(
  private val fragment: MessagesFragment,
  private val binding: Conversation
) : RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(
    recyclerView: RecyclerView,
    newState: Int
  ) {

    with(fragment) {

      scrollPosition =
        (createComponent().recyclerView.layoutManager as LinearLayoutManager)
          .findFirstVisibleItemPosition()

      lastIndex =
        (createComponent().recyclerView.layoutManager as LinearLayoutManager)
          .findLastVisibleItemPosition()

      // load the next page when the list is scrolled close to its end
      if (lastIndex > messagesAdapter!!.itemCount - 20) {
        // trySend never suspends, and the request is sent on every state change while the
        // condition holds. For example, with 100 items, any last index above 80 triggers a send.
        viewModel.actorChannel.trySend(LoadAction(user = binding.user))
      }

    }


  }

}
