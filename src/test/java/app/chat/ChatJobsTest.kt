/*
 * Robolectric tests that drive the chat screens from end to end, with Alice signed in to the app
 * and Bob on a second RTM client whose incoming signals are collected in bobReceived. Before each
 * test, start() brings up the app rig, points AgoraSignalingClient at the new Koin graph and
 * creates both accounts on BackendServer, whose accounts, requests, pushes and reports the
 * assertions then read. Each test calls launch() first and usually openChat(); until() polls the
 * main looper and real time, because RTM and Room work on other threads. stored() reads the
 * Alice–Bob messages from Room through a single background thread. stop() tears things down in a
 * fixed order and always ends Koin and the backend.
 */
package app.chat

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.buycoins.ui.BuyCoinsFragment
import app.call.ui.observers.CallFragment
import app.chat.gift.PanelState
import app.chat.model2.GiftSignal
import app.chat.conversation.ConversationAdapter
import app.chat.matching.MatchingAdapter
import app.chat.matching.MatchingItem
import app.chat.messages.MessagesFragment
import app.chat.messages.giftButton
import app.chat.messages.sendButton
import app.chat.model.ChatMessage
import app.chat.model.ChatRead
import app.chat.message.adapter.MessageAdapter2
import app.chat.message.ui.OutgoingMessageUi2
import app.chat.messages.getReceiptLayout
import app.premium.shared.flow.feature.PremiumFeature
import app.subscription.buy.BuySubscriptionFragment
import app.chat.model.SignalWrapper
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.flow.ConversationFlow
import app.flow.History
import app.flow.MainFlowScreen
import app.flow.ScreensFlow
import app.mainflow.MainFlowFragment
import app.mainflow.HistoryTab
import app.mainflow.TabClickHandler
import app.messaging.agora.AgoraSignalingClient
import app.profile.AppRig
import app.social.model.User
import app.ui.history.HistoryFragment
import backend.BackendServer
import backend.Pic
import com.github.terrakok.cicerone.Router
import com.google.gson.Gson
import com.video.chat.storage.DataBase
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The chat jobs: Alice is signed in on the app; Bob writes from another device over the RTM stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * Written by the RTM listener and read by the test thread, so it is a concurrent list; it is
     * filled only after launch() creates Bob's client.
     */
    private val bobReceived = CopyOnWriteArrayList<SignalWrapper>()
    /**
     * Null until launch(); stop() logs it out only if it was created.
     */
    private var bobDevice: RtmClient? = null
    /**
     * Kept so that stop() can pause, stop and destroy the activity; a test that destroys it itself
     * sets it back to null.
     */
    private var activity: org.robolectric.android.controller.ActivityController<AppActivity>? = null
    /**
     * Both ids are assigned in start() from BackendServer.createUser and stay fixed for the whole
     * test.
     */
    private lateinit var alice: String
    private lateinit var bob: String

    @Before fun start() {
        // The rig starts first; the lazies rebound below look up GlobalContext only when they are
        // next read, so they resolve against the graph this test starts.
        AppRig.start()
        rebindSignalingClient()
        // the outgoing call rings
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0))
        // Both users get a birthday 30 years before today.
        val born = Calendar.getInstance().apply { add(Calendar.YEAR, -30) }.time
        bob = BackendServer.createUser("Bob", birthday = born)
        // Alice starts with 5 coins, fewer than the 10-coin gift in
        // giftDearerThanTheBalanceOpensTheCoinShop; giftIsPaidAndSentToBob raises her balance
        // before it launches.
        alice = BackendServer.createUser("Alice", gender = "female", coins = 5, birthday = born).also {
            BackendServer.acc(it).avatar = Pic("p0", "${BackendServer.baseUrl}files/g1.png", "${BackendServer.baseUrl}files/g1.png")
            AppRig.signIn(it)
        }
    }

    /**
     * AgoraSignalingClient is an object: it outlives a test and its Koin. The parts it injected are
     * looked up again, in this test's Koin.
     */
    private fun rebindSignalingClient() {
        // The stdlib marker a lazy holds while it has no value; writing it back into _value makes
        // the next read run the initializer again.
        val unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        for (f in AgoraSignalingClient::class.java.declaredFields) {
            // Keeps only fields declared with the type Lazy; fields ending in "$delegate" back
            // `by` properties and are skipped.
            if (f.type != Lazy::class.java || f.name.endsWith("\$delegate")) continue
            f.isAccessible = true
            val lazy = f.get(AgoraSignalingClient) as Lazy<*>
            // A lazy that was never read has not resolved anything yet, so it will read from this
            // test's graph anyway and is left alone.
            if (!lazy.isInitialized()) continue
            // Kotlin's Lazy<out T> shows in Java as Lazy<? extends T>, so the wildcard's upper
            // bound gives the class; for example, a Lazy<Gson> field yields Gson. A type argument
            // without a wildcard is used as it is.
            val arg = (f.genericType as java.lang.reflect.ParameterizedType).actualTypeArguments[0]
            val type = ((arg as? java.lang.reflect.WildcardType)?.upperBounds?.get(0) ?: arg) as Class<*>
            // The new initializer asks the Koin graph that is current at read time for that class,
            // with no qualifier and no parameters.
            lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, { GlobalContext.get().get<Any>(type.kotlin as kotlin.reflect.KClass<Any>, null, null) })
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unset)
        }
    }

    @After fun stop() {
        try {
            // Logs out only a client that is logged in, so a test that never reached launch()
            // skips this step.
            if (AgoraSignalingClient.isLogged) AgoraSignalingClient.logout() // the object outlives the test
            // Lets the logout run on the looper and on RTM's own threads before the coroutines are
            // cancelled.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(200)
            // and so do its coroutines: the subscriptions of this test's graph end with it
            AgoraSignalingClient.coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.cancel() }
            // Bob's client may still be online, or may already have logged out in the offline
            // tests.
            bobDevice?.logout(null)
            // Null-safe at each step, so a test that never launched, or that destroyed the
            // activity itself, skips this.
            activity?.pause()?.stop()?.destroy()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        } finally { stopKoin(); BackendServer.stop() }
    }

    /** Like AppRig.idle, longer in real time (RTM and Room work on their own threads). */
    private fun until(cond: () -> Boolean) { repeat(300) { if (cond()) return; ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(30) } }

    /** The app on its main flow, logged in to RTM; Bob's device online. */
    private fun launch(): AppActivity {
        // setup() takes the activity through create, start, resume and visible.
        activity = org.robolectric.Robolectric.buildActivity(AppActivity::class.java).setup()
        val a = activity!!.get()
        until { AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) != null }
        // the device comes online: the app logs in to RTM
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Robolectric starts with no connectivity; this sets a connected Wi-Fi network as active.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Fires onAvailable on every registered network callback, which is the trigger the app's
        // RTM login waits for here.
        cm.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // Bob's client must not be created before Alice is logged in to RTM, or the tests could
        // send to a peer that is offline.
        until { AgoraSignalingClient.isLogged }
        bobDevice = RtmClient.createInstance(app, "", object : RtmClientListener {
            // Every peer message Bob receives is decoded as a SignalWrapper; the tests pick
            // signals out by eventName ("messageSend", "gift").
            override fun onMessageReceived(message: RtmMessage, peerId: String) { bobReceived += gson.fromJson(message.text, SignalWrapper::class.java) }
            override fun onConnectionStateChanged(state: Int, reason: Int) {}
            override fun onPeersOnlineStatusChanged(statuses: MutableMap<String, Int>?) {}
            override fun onTokenExpired() {}
        }).apply { login(null, bob, null) }
        return a
    }

    /**
     * Parsed again on each call from the profile JSON the backend serves.
     */
    private fun bobUser() = gson.fromJson(BackendServer.profile(bob), User::class.java)

    /** Bob's device sends a text as the app sends one (RTM peer "messageSend"). */
    private fun bobWrites(text: String) {
        // The current time in milliseconds is the first argument, so messages written one after
        // another get increasing values.
        val m = InstantMessage(System.currentTimeMillis(), MessageType.TEXT, bob, bob, alice, text, status = MessageStatus.SENT)
        // Serialized with the app's Gson from Koin, not the test's plain one, so that dates in
        // ChatMessage use the format the app reads.
        val appGson = GlobalContext.get().get<Gson>() // the app's date format, as Bob's app writes it
        val signal = SignalWrapper("messageSend", appGson.toJsonTree(ChatMessage(m, bobUser())))
        // Fire and forget: no result callback, so the tests wait on the stored rows or the UI
        // instead.
        bobDevice!!.sendMessageToPeer(alice, bobDevice!!.createMessage(appGson.toJson(signal)), SendMessageOptions(), null)
    }

    /**
     * Looked up on every access, so it always uses the current test's Koin graph and its database.
     */
    private val messages get() = GlobalContext.get().get<DataBase>().getSecondaryDao()
    private val io = java.util.concurrent.Executors.newSingleThreadExecutor()
    /** Room refuses the main (test) thread. */
    private fun stored() = io.submit(java.util.concurrent.Callable { messages.listPage(alice, bob, 50) }).get()

    private fun openChat(a: AppActivity): MessagesFragment {
        // Opens the chat through the app's Router, as the app's own navigation does, not through a
        // row tap.
        GlobalContext.get().get<Router>().navigateTo(ConversationFlow(bob))
        val f = AppRig.await<MessagesFragment>(a)
        // The fragment exists before its adapter and send button do; tests that type or tap need
        // both.
        until { f.messagesAdapter != null && f.createComponent().sendButton != null }
        return f
    }

    /** Row i as the list shows it. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.holder(i: Int): RecyclerView.ViewHolder {
        // Forces a pass at a fixed 1080×1920 size so that rows get attached even while the list
        // has not been laid out on screen.
        measure(0, 0); layout(0, 0, 1080, 1920)
        // If row i is not attached, a holder is built and bound straight from the adapter, so row
        // i can still be read or clicked; it is not added to the list.
        return findViewHolderForAdapterPosition(i) ?: (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { ad ->
            ad.createViewHolder(this, ad.getItemViewType(i)).also { ad.bindViewHolder(it, i) }
        }
    }

    /** A match Alice saw (matches strip): known to the app, not written yet. */
    private fun bobIsAMatch() = kotlinx.coroutines.runBlocking { GlobalContext.get().get<app.users.UsersGateway>().saveUser(bobUser()) }

    /** At a phone's display: a tap on the row opens the chat over the main flow, whole; a tap on send sends; back shows the Chats tab. */
    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun historyListsTheConversationAndTheMatchAndOpensIt() {
        val a = launch()
        // Awaited before Bob writes, so the history page exists when the message arrives.
        val h = AppRig.await<HistoryFragment>(a) // the tab pager keeps every tab's page
        bobWrites("hi Alice")
        until { stored().isNotEmpty() }
        // Invokes the handler with a HistoryTab, as the tab bar's tap does.
        TabClickHandler(AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java)!!)(HistoryTab()) // the history tab's tap
        val ui = h.viewHolder
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888))
        // Drawing the decor view into an off-screen bitmap lets frame-driven work such as the
        // pager scroll advance between polls.
        until { a.window.decorView.draw(frame) // the pager scrolls as frames are drawn
            ui.conversationRecycler.findViewHolderForAdapterPosition(0) != null && (ui.matchingRecycler.adapter?.itemCount ?: 0) > 0 &&
            IntArray(2).also(ui.conversationRecycler::getLocationInWindow)[0] == 0 } // the Chats page has scrolled in
        val row = ui.conversationRecycler.findViewHolderForAdapterPosition(0) as ConversationAdapter.RowViewHolder
        assertEquals("Bob", row.row.nameView.text.toString())
        assertEquals("hi Alice", row.row.messageView.text.toString())
        // The match strip can hold other item kinds; only user items are compared.
        val matches = (ui.matchingRecycler.adapter as MatchingAdapter).currentList!!
        assertEquals(listOf(bob), matches.filterIsInstance<MatchingItem.UserItem>().map { it.user.userId })

        AppRig.tap(a, row.row.root)
        val chat = AppRig.await<MessagesFragment>(a)
        assertEquals(bob, chat.requireArguments().getString("conversation_user_id"))
        // The chat replaces the main flow instead of nesting inside it, so the main flow fragment
        // is gone while the chat is open.
        assertTrue(AppRig.find(a.supportFragmentManager, MainFlowFragment::class.java) == null) // over the main flow and its tab bar
        until { chat.messagesAdapter != null && chat.createComponent().sendButton != null }
        chat.createComponent().presenter!!.getEditText().setText("hello Bob")
        // The button gets a width only after the text is set and laid out; the tap waits for that.
        until { chat.createComponent().sendButton!!.width > 0 } // laid out with the text
        AppRig.tap(a, chat.createComponent().sendButton!!)
        until { stored().any { it.message == "hello Bob" } }
        assertTrue(stored().any { it.message == "hello Bob" })

        a.onBackPressed()
        until { AppRig.find(a.supportFragmentManager, HistoryFragment::class.java)?.view?.isShown == true }
        val back = AppRig.find(a.supportFragmentManager, HistoryFragment::class.java)!!.requireView()
        // The history view sits at x 0 on screen, so the Chats page, and no other tab's page, is
        // the one shown.
        assertEquals(0, IntArray(2).also { back.getLocationOnScreen(it) }[0]) // the Chats tab's page shows
    }

    @Test
    fun openConversationShowsStoredMessagesAndPresence() {
        val a = launch()
        bobWrites("hi Alice")
        until { stored().isNotEmpty() }
        // Cleared after Bob's message is stored, so the presence request checked below can only
        // come from opening the chat.
        BackendServer.requests.clear()
        val f = openChat(a)
        // The list and the presence come from separate loads; both must be in before the
        // assertions.
        until { f.messagesAdapter!!.messages.isNotEmpty() && f.viewModel.userPresence.value != null }
        assertEquals(listOf("hi Alice"), f.messagesAdapter!!.messages.map { it.message })
        assertTrue(BackendServer.requests.contains("POST /presence"))
        assertNotNull(f.viewModel.userPresence.value)
    }

    @Test
    fun aBurstOfMessageListsEndsOnTheNewest() {
        val a = launch()
        bobIsAMatch()
        val f = openChat(a)
        // Waits for the first stored list, so that the three lists set below are not followed by a
        // later stored load.
        until { f.viewModel.messages.value != null } // the stored list has loaded
        (1..3).map { n -> (1..n).map { InstantMessage(it.toLong(), MessageType.TEXT, bob, bob, alice, "m$it", status = MessageStatus.SENT) } }
            .forEach { f.viewModel.messages.value = it } // faster than the list diffs them
        until { f.messagesAdapter!!.messages.size == 3 }
        assertEquals(3, f.messagesAdapter!!.messages.size)
    }

    @Test
    fun sendTextStoresSendsAndPushesAndBlankIsNotSent() {
        val a = launch()
        bobIsAMatch()
        val f = openChat(a)
        val input = f.createComponent().presenter!!.getEditText()
        input.setText("   ")
        // A text of only spaces must neither be stored nor sent.
        f.createComponent().sendButton!!.performClick()
        // There is no positive state to wait for, so this idles the looper for 1 s and sleeps 500
        // ms before checking that nothing was stored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(500)
        assertEquals(0, stored().size)

        input.setText("hello Bob")
        f.createComponent().sendButton!!.performClick()
        // Waits for both the SENT row and the push to Bob, since these finish separately.
        until { stored().singleOrNull()?.status == MessageStatus.SENT && BackendServer.pushesTo(bob).isNotEmpty() }
        assertEquals(listOf("hello Bob" to MessageStatus.SENT), stored().map { it.message to it.status })
        val sent = bobReceived.single { it.eventName == "messageSend" }
        assertEquals("hello Bob", gson.fromJson(sent.data, ChatMessage::class.java).message!!.message)
        val push = BackendServer.pushesTo(bob).single()
        assertEquals(alice to "CHAT_MESSAGE", push.from to push.type)
        until { f.messagesAdapter!!.messages.size == 1 }
        // After a send goes through, the input is emptied.
        assertEquals("", input.text.toString())

        // Bob offline: the message fails; a long press offers resend and delete
        bobDevice!!.logout(null)
        input.setText("still there?")
        f.createComponent().sendButton!!.performClick()
        until { stored().any { it.status == MessageStatus.FAILED } && f.messagesAdapter!!.messages.size == 2 }
        assertEquals(MessageStatus.FAILED, stored().single { it.message == "still there?" }.status)
        // Row 0 is the newest message, here the failed "still there?", so the long press opens its
        // menu.
        f.createComponent().chatRecycler.holder(0).itemView.performLongClick()
        val menu = shadowOf(app).latestPopupWindow.contentView
        // Finds the entry by its text among the popup's TextViews.
        val delete = texts(menu).single { it.text == app.getString(R.string.context_dialog_delete) }
        delete.performClick()
        // Deleting the failed row leaves exactly the earlier "hello Bob".
        until { stored().size == 1 }
        assertEquals(listOf("hello Bob"), stored().map { it.message })
    }

    @Test
    fun messageMenuCopiesResendsAFailedMessageAndOffersReadReceipts() {
        val a = launch()
        bobIsAMatch()
        val f = openChat(a)
        val input = f.createComponent().presenter!!.getEditText()
        input.setText("hello Bob")
        f.createComponent().sendButton!!.performClick()
        // Waits for both the stored row and the adapter row to be SENT, so the long press below
        // acts on a sent message.
        until { stored().singleOrNull()?.status == MessageStatus.SENT && f.messagesAdapter!!.messages.singleOrNull()?.status == MessageStatus.SENT }
        // a sent message: the long press offers copy
        f.createComponent().chatRecycler.holder(0).itemView.performLongClick()
        // The click on the popup's content copies the text, as the clipboard check below shows.
        shadowOf(app).latestPopupWindow.contentView.performClick()
        assertEquals("hello Bob", app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // a failed one, Bob back online: resend sends it again
        bobDevice!!.logout(null)
        input.setText("still there?")
        f.createComponent().sendButton!!.performClick()
        until { stored().any { it.status == MessageStatus.FAILED } && f.messagesAdapter!!.messages.firstOrNull()?.status == MessageStatus.FAILED }
        // Bob comes back online before the resend, so the second attempt can reach him.
        bobDevice!!.login(null, bob, null)
        // Row 0 is again the newest message, the failed one.
        f.createComponent().chatRecycler.holder(0).itemView.performLongClick()
        texts(shadowOf(app).latestPopupWindow.contentView).single { it.text == app.getString(R.string.context_dialog_resend) }.performClick()
        // Waits until every stored row is SENT and Bob has received the resent text.
        until { stored().all { it.status == MessageStatus.SENT } && bobReceived.any { it.eventName == "messageSend" && gson.fromJson(it.data, ChatMessage::class.java).message!!.message == "still there?" } }
        assertEquals(setOf("hello Bob" to MessageStatus.SENT, "still there?" to MessageStatus.SENT), stored().map { it.message to it.status }.toSet())
        assertTrue(bobReceived.any { it.eventName == "messageSend" && gson.fromJson(it.data, ChatMessage::class.java).message!!.message == "still there?" })

        // read receipts are premium: Alice (no premium) gets the subscription sheet on that feature
        org.robolectric.shadows.ShadowChoreographer.setPaused(true) // the sheet's pager animates
        val receipt = f.createComponent().getReceiptLayout
        assertEquals(android.view.View.VISIBLE, receipt.visibility)
        receipt.performClick()
        var sheet: BuySubscriptionFragment? = null
        // The sheet is a child of the chat fragment; the test waits until its view exists.
        until { sheet = AppRig.find(f.childFragmentManager, BuySubscriptionFragment::class.java); sheet?.view != null }
        // The "anchor" argument names the premium feature that was tapped.
        assertEquals(PremiumFeature.MESSAGE_STATUS, sheet!!.requireArguments().getSerializable("anchor"))
    }

    @Test
    fun incomingTextIsTranslatedAndBobsReadReceiptMarksTheSentOneRead() {
        val a = launch()
        bobWrites("hi Alice")
        until { stored().isNotEmpty() }
        // the incoming text is translated (POST /translate) and stored with its translation
        assertEquals(listOf("hi Alice"), BackendServer.translations.map { it.data.asJsonObject["content"].asString })
        // The stored row keeps the translation the backend returned, next to the original text.
        assertEquals("[en] hi Alice", stored().single().translatedMessage)
        val f = openChat(a)
        f.createComponent().presenter!!.getEditText().setText("hello Bob")
        f.createComponent().sendButton!!.performClick()
        until { stored().any { it.message == "hello Bob" && it.status == MessageStatus.SENT } }

        // Bob's app opens the chat and tells Alice's so ("chatRead"): her message shows as read
        val appGson = GlobalContext.get().get<Gson>()
        // A "chatRead" signal carries only Bob's user; the app uses it to mark Alice's sent
        // messages to him as READ.
        val read = SignalWrapper("chatRead", appGson.toJsonTree(ChatRead(bobUser())))
        bobDevice!!.sendMessageToPeer(alice, bobDevice!!.createMessage(appGson.toJson(read)), SendMessageOptions(), null)
        // Waits for both the stored status and the list row, since the database and the adapter
        // update separately.
        until { stored().single { it.message == "hello Bob" }.status == MessageStatus.READ && f.messagesAdapter!!.messages.firstOrNull()?.status == MessageStatus.READ }
        assertEquals(MessageStatus.READ, stored().single { it.message == "hello Bob" }.status)
        // Row 0 is Alice's newest message; it is bound as an outgoing text row, whose status text
        // is checked.
        val row = (f.createComponent().chatRecycler.holder(0) as MessageAdapter2.TextInViewHolder).ui as OutgoingMessageUi2
        assertEquals(app.getString(R.string.message_status_read), row.messageStatusView.text.toString())
    }

    /** Taps the item [id] of the popup menu shown last (an androidx PopupMenu lists its items in a PopupWindow). */
    private fun tapMenuItem(id: Int) {
        // Takes the first ListView found in the popup's view tree.
        val list = views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<android.widget.ListView>().first()
        // Matches the position by MenuItem id, not by title, so the label text does not matter; it
        // throws if no item has that id.
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.view.MenuItem).itemId == id }
        // Gets the row view from the adapter and clicks through the list, so the item click
        // listener runs.
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
    }
    /**
     * Depth first, with each parent listed before its children; a view that is not a ViewGroup
     * yields only itself.
     */
    private fun views(v: android.view.View): List<android.view.View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only TextViews, in depth-first order; a Button counts, since it is a TextView.
     */
    private fun texts(v: android.view.View): List<android.widget.TextView> = when (v) {
        is android.widget.TextView -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the chat's gift panel with its button and taps the gift that costs [price]. */
    private fun tapGift(f: MessagesFragment, price: Int) {
        f.createComponent().giftButton.performClick()
        // The test waits for the panel to report PanelState.Loading before it looks for tiles.
        until { f.createComponent().state == PanelState.Loading }
        val root = f.requireView()
        fun tile() = views(root).filterIsInstance<android.widget.TextView>().firstOrNull { it.text.toString() == "$price" }
        // The panel is laid out again on each poll until a TextView whose text is exactly the
        // price shows, for example "20".
        until { root.measure(0, 0); root.layout(0, 0, 1080, 1920); tile() != null }
        var tile: android.view.View = tile()!!
        // The price label itself may not be clickable; the loop walks up its parents to the first
        // view with a click listener, the gift tile.
        while (!tile.hasOnClickListeners()) tile = tile.parent as android.view.View
        tile.performClick()
    }

    @Test
    fun giftIsPaidAndSentToBob() {
        // The balance is raised on the backend and Alice is signed in again, so the app loads 30
        // coins before launch.
        BackendServer.acc(alice).coins = 30
        AppRig.signIn(alice)
        val a = launch()
        bobIsAMatch()
        val f = openChat(a)
        tapGift(f, 20) // the heart
        // Waits for both the stored gift row and the "gift" signal at Bob's client.
        until { stored().singleOrNull()?.status == MessageStatus.SENT && bobReceived.any { it.eventName == "gift" } }
        val gift = gson.fromJson(bobReceived.single { it.eventName == "gift" }.data, GiftSignal::class.java)
        assertEquals("g2", gift.gift!!.id)
        assertEquals(listOf(MessageType.GIFT to MessageStatus.SENT), stored().map { it.type to it.status })
        // 30 − 20 = 10, both on the backend and in the app's profile store.
        assertEquals(10, BackendServer.acc(alice).coins)
        assertEquals(10, AppRig.store.getProfile().coins)
        val push = BackendServer.pushesTo(bob).single()
        assertEquals(alice to "CHAT_GIFT", push.from to push.type)

        // Bob's app sends one back as Alice's did: it shows in her open chat
        val appGson = GlobalContext.get().get<Gson>()
        // Bob sends Alice's gift back with the "chat" argument and his own user.
        val back = SignalWrapper("gift", appGson.toJsonTree(GiftSignal(gift.gift, "chat", bobUser())))
        bobDevice!!.sendMessageToPeer(alice, bobDevice!!.createMessage(appGson.toJson(back)), SendMessageOptions(), null)
        // One row sent by Alice plus the one from Bob gives 2.
        until { f.messagesAdapter!!.messages.size == 2 }
        // The row from Bob is told apart by its author id and must show as a received gift.
        val received = f.messagesAdapter!!.messages.single { it.authorId == bob }
        assertEquals(MessageType.GIFT to MessageStatus.RECEIVED, received.type to received.status)
    }

    @Test
    fun giftDearerThanTheBalanceOpensTheCoinShop() {
        // Paused for the same reason as the subscription sheet: the coin sheet's animation must
        // not run during polling.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true) // the coin sheet animates without end
        val a = launch()
        bobIsAMatch()
        val f = openChat(a)
        // A gift priced 10 against Alice's 5 coins cannot be paid, so the coin shop opens instead.
        tapGift(f, 10) // Alice has 5
        until { AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java) != null }
        assertNotNull(AppRig.find(f.childFragmentManager, BuyCoinsFragment::class.java))
        // No send request was made, nothing was stored and the balance is unchanged.
        assertTrue(BackendServer.requests.none { it.startsWith("POST /sendGift") })
        assertEquals(0, stored().size)
        assertEquals(5, BackendServer.acc(alice).coins)
    }

    @Test @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun videoCallNeedsBobToWriteFirstThenCalls() {
        val a = launch()
        bobIsAMatch()
        val f = openChat(a)
        AppRig.tap(a, f.createComponent().videoCallButton)
        // Bob has not written yet, so the tap shows a dialog instead of starting a call.
        until { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog text uses Bob's name in the string resource.
        assertEquals(app.getString(R.string.dialog_need_message_first, "Bob"), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.dismiss()

        bobWrites("call me")
        // Waits until the view model has seen Bob's message and the open chat's last message is
        // his.
        until { f.viewModel.hasIncomingMessages() && f.viewModel.currentChat.value?.lastMessage?.message == "call me" }
        assertEquals("call me", f.viewModel.currentChat.value!!.lastMessage!!.message) // the open chat follows its conversation
        AppRig.tap(a, f.createComponent().videoCallButton)
        // The second tap asks the backend for the call price before the call screen opens.
        until { BackendServer.requests.contains("GET /callPrice/$bob/friendsList") && AppRig.find(a.supportFragmentManager, CallFragment::class.java) != null }
        assertNotNull(AppRig.find(a.supportFragmentManager, CallFragment::class.java))
    }

    @Test
    fun reportSendsTheReportAndBlocksThenClosesTheChat() {
        val a = launch()
        bobWrites("hi Alice")
        until { stored().isNotEmpty() }
        var f = openChat(a)
        // The more button opens a menu, and the item is picked by id.
        f.createComponent().moreButtonView.performClick()
        tapMenuItem(R.id.blockReport)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the reason at list position 1; the assertion below shows that it is sent as
        // FAKE_GENDER.
        dialog.listView.performItemClick(dialog.listView.adapter.getView(1, null, dialog.listView), 1, 1L)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The report, the block and the closed chat must all be in before the checks.
        until { BackendServer.reports.isNotEmpty() && bob in BackendServer.acc(alice).blocked && AppRig.find(a.supportFragmentManager, MessagesFragment::class.java) == null }
        assertEquals(listOf(Triple(alice, bob, "FAKE_GENDER")), BackendServer.reports.map { Triple(it.from, it.to, it.type) })
        assertTrue(bob in BackendServer.acc(alice).blocked)
        assertEquals(null, AppRig.find(a.supportFragmentManager, MessagesFragment::class.java))
        // Closing the chat returns to the screen it came from; the activity stays.
        assertTrue(!a.isFinishing) // back on the screen it came from
    }

    @Test
    fun unmatchRemovesTheLocalConversation() {
        val a = launch()
        bobWrites("hi Alice")
        until { stored().isNotEmpty() }
        val f = openChat(a)
        f.createComponent().moreButtonView.performClick()
        tapMenuItem(R.id.unmatch)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { stored().isEmpty() && AppRig.find(a.supportFragmentManager, MessagesFragment::class.java) == null }
        assertEquals(0, stored().size)
        // The conversation row is removed from the primary DAO as well as from the messages.
        assertEquals(null, io.submit(java.util.concurrent.Callable { GlobalContext.get().get<DataBase>().getPrimaryDao().find(alice, bob) }).get())
        assertEquals(null, AppRig.find(a.supportFragmentManager, MessagesFragment::class.java))
    }

    @Test
    fun newMessageShowsABannerInAppAndANotificationInBackground() {
        val a = launch()
        bobWrites("hi Alice")
        val decor = a.window.decorView as android.view.ViewGroup
        // Looks for an alert view added directly to the decor view.
        fun banner() = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<com.tapadoo.alerter.Alert>().firstOrNull()
        until { banner() != null }
        assertEquals("Bob", banner()!!.findViewById<android.widget.TextView>(R.id.name).text.toString())

        // Once the activity is stopped, a new message must arrive as a notification instead of a
        // banner.
        activity!!.pause().stop()
        bobWrites("are you there?")
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Only notifications on the "messages" channel count.
        until { notifications.allNotifications.any { it.channelId == "messages" } }
        val n = notifications.allNotifications.first { it.channelId == "messages" }
        // The notification's intent carries Bob's id under the same key that the chat screen's
        // arguments use.
        assertEquals(bob, shadowOf(n.contentIntent).savedIntent.getStringExtra("conversation_user_id"))
        // Destroyed here and set to null, so stop() does not run the lifecycle a second time.
        activity!!.destroy(); activity = null
    }
}
