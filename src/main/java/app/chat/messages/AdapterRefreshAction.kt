/*
 * Makes the fragment's messages adapter, if one is set, redraw all its rows.
 */
package app.chat.messages

class AdapterRefreshAction(
  private val outer: MessageActionHandler
) : () -> Unit {
  override fun invoke() {
    outer.fragment.messagesAdapter?.notifyDataSetChanged()
  }
}
