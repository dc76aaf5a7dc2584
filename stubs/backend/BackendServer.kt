// Stands in for the app's own backend (REST API and SocketCluster socket), which can't be had: a small
// in-process server on MockWebServer that keeps accounts, profiles, coins, likes, blocks, matches, calls,
// gifts and pushes in memory and answers every request from that state. Started by the start run and the
// tests with BackendServer.start(port); the object's other public members are the tests' hooks.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockWebServer
import java.net.InetAddress
import java.util.Date

/** A photo as the app's Photo model reads it. */
class Pic(val id: String?, val picture: String?, val pictureCropped: String?)

/** An account; the non-transient fields are the app's Profile JSON keys. */
class Acc(
    var _id: String,
    var humanReadableId: String,
    var email: String?,
    @Transient var password: String?,
    @Transient var social: String?
) {
    var name: String? = null
    var avatar: Pic? = null
    var avatarOnModeration: Pic? = null
    var gallery = mutableListOf<Pic>()
    var instagramUrl: String? = null
    var instagramPublic = false
    var gender = "unknown"
    var birthday: Date? = null
    var last_ip_country: String? = null
    var likesCount = 0
    var deleted: Date? = null
    /** When a deactivated account goes for good (the stand-in keeps it 30 days). */
    var dateToDelete: Date? = null
    var premium = false
    var coins = 0
    var paidChatUsers = mutableListOf<String>()
    var likedUsers = mutableListOf<String>()
    var created = Date()
    var rolesGroup = "user"
    var directPayout = false
    var emailConfirmed = false
    var muteCalls = false
    var muteMessages = false
    var nameOnModeration: String? = null
    /** Coins a minute a caller pays this user (queens set it). */
    @Transient var price = 0
    @Transient var lastSeen = 0L
    @Transient var banned = false
    @Transient var banStart: Date? = null
    @Transient var banEnd: Date? = null
    @Transient var blocked = mutableSetOf<String>()
    @Transient var matchTimes = mutableMapOf<String, Date>()
    @Transient var purchases = mutableListOf<String>()
    @Transient var filter: String? = null
    /** A recorded partner's video, sent with each match made with this account. */
    @Transient var videoLink: String? = null
    @Transient var deviceInfo: JsonElement? = null
    @Transient var lastLaunch: Date? = null
    @Transient var confirmationMails = 0
}

class Like(val from: String, val to: String, val chatType: String, val date: Date)
class Rec(val from: String?, val to: String?, val type: String, val data: JsonElement, val date: Date = Date())
class Gift(val _id: String, val name: String, val price: Int, val imageUrl: String, val orderId: Int)
class GiftHistory(val _id: String, val gift: Gift, val senderId: String, val receiverId: String, val timestamp: Long)
class Match(val id: String, val channel: String, val a: String, val b: String, var started: Date? = null)
class Call(val id: String, val channel: String, val caller: String, val callee: String, val created: Long) {
    var started: Long? = null
    var ended: Long? = null
    var duration = 0L
}

object BackendServer {
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()
    private var server: MockWebServer? = null
    var port = 8089
        private set
    val baseUrl get() = "http://127.0.0.1:$port/"

    // The state; start() begins with a fresh one.
    internal val users = linkedMapOf<String, Acc>()
    internal val tokens = mutableMapOf<String, String>()
    internal val resetTokens = mutableMapOf<String, String>()
    internal val files = mutableMapOf<String, Pair<String, ByteArray>>()
    internal val likes = mutableListOf<Like>()
    internal val waiting = mutableListOf<String>()
    internal val matches = mutableListOf<Match>()
    internal val calls = linkedMapOf<String, Call>()
    internal val gifts = mutableListOf<Gift>()
    internal val giftHistory = mutableListOf<GiftHistory>()
    internal val failures = mutableMapOf<String, Pair<Int, String>>()
    private val sockets = mutableListOf<Sock>()
    private val pending = mutableMapOf<String, MutableList<JsonElement>>()
    internal var seq = 0
    internal fun next() = ++seq

    val pushes = mutableListOf<Rec>()
    val reports = mutableListOf<Rec>()
    val ratings = mutableListOf<Rec>()
    val moderations = mutableListOf<Rec>()
    val healthChecks = mutableListOf<Rec>()
    val translations = mutableListOf<Rec>()
    /** "METHOD /path" of every request received, in order; tests read it while the server adds to it. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    /** GET /v2/settings answers this (the app's AppConfig keys); tests may change it. */
    var settings = JsonObject()
    /** 200 on /modelProblem (the goddess feature on) while true. */
    var modelProblem = true
    /** Coins a new account starts with. */
    var welcomeCoins = 0
    /** The photo URLs Instagram (outside) gives for an OAuth code; tests set them. */
    val instagram = mutableMapOf<String, List<String>>()
    var coinPacks = listOf(300 to "$4.99", 1200 to "$15.99", 2500 to "$29.99", 7000 to "$69.99", 15000 to "$124.99")

    fun start(port: Int = 8089): BackendServer {
        stop()
        synchronized(this) { reset(port) }
        return this
    }

    private fun reset(port: Int) {
        users.clear(); tokens.clear(); resetTokens.clear(); files.clear(); likes.clear(); waiting.clear()
        matches.clear(); calls.clear(); giftHistory.clear(); failures.clear(); pending.clear(); seq = 0
        listOf(pushes, reports, ratings, moderations, healthChecks, translations).forEach { it.clear() }; requests.clear()
        settings = gson.fromJson("""{"helloMessageFromSupport":"","androidIsAdmobEnabled":false,
            "androidAuthTypes":["ownemail","fb","google","snapchat"]}""", JsonObject::class.java)
        modelProblem = true; welcomeCoins = 0; instagram.clear()
        val s = MockWebServer()
        s.dispatcher = Routes
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        this.port = s.port
        gifts.clear()
        listOf("Rose" to 10, "Heart" to 20, "Kiss" to 50, "Teddy" to 100, "Ring" to 200, "Crown" to 500)
            .forEachIndexed { i, (n, p) ->
                val id = "g${i + 1}"
                files["$id.png"] = "image/png" to png(0xFF0000 + i * 0x2200)
                gifts += Gift(id, n, p, "${baseUrl}files/$id.png", i + 1)
            }
    }

    /** Not under the lock: the connections' threads take it while they end. */
    fun stop() {
        val s = synchronized(this) { server.also { server = null; sockets.clear() } } ?: return
        try { s.shutdown() } catch (e: java.io.IOException) { }
    }

    private fun png(rgb: Int): ByteArray {
        val img = java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) img.setRGB(x, y, rgb)
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ---- test hooks ----

    /** Creates an account as an email signup would and returns its id; token(id) gives its session token. */
    @Synchronized
    fun createUser(name: String, gender: String = "male", email: String? = null, password: String? = "secret",
                   coins: Int = 0, premium: Boolean = false, birthday: Date? = null): String {
        val a = newAcc(email ?: "user${seq + 1}@example.com", password, null)
        a.name = name; a.gender = gender; a.coins = coins; a.premium = premium; a.birthday = birthday
        return a._id
    }

    @Synchronized
    fun token(userId: String): String = tokens.entries.firstOrNull { it.value == userId }?.key ?: issueToken(userId)

    @Synchronized
    fun profile(userId: String): JsonObject = gson.toJsonTree(acc(userId)).asJsonObject

    @Synchronized
    fun setCoins(userId: String, coins: Int) = acc(userId).let { it.coins = coins; updated(it) }

    @Synchronized
    fun setPremium(userId: String, premium: Boolean) = acc(userId).let { it.premium = premium; updated(it) }

    /** role is "user", "goddess" (queen) or "artist"; price is what a caller pays a minute. */
    @Synchronized
    fun setRole(userId: String, role: String, price: Int = if (role == "goddess") 60 else 0) =
        acc(userId).let { it.rolesGroup = role; it.price = price; updated(it) }

    /** Records a store purchase of productId; the next /updatePurchases of the user credits it. */
    @Synchronized
    fun grantPurchase(userId: String, productId: String) { acc(userId).purchases += productId }

    /** Approves (avatar takes the picture) or declines the avatar waiting for moderation. */
    @Synchronized
    fun moderateAvatar(userId: String, approve: Boolean) {
        val a = acc(userId)
        if (approve) a.avatar = a.avatarOnModeration ?: return
        a.avatarOnModeration = null
        pushes += Rec(null, userId, if (approve) "AVATAR_APPROVE" else "AVATAR_DECLINE", JsonObject().apply { add("profile", gson.toJsonTree(a)) })
        updated(a, "avatar_moderation")
    }

    @Synchronized
    fun confirmEmail(userId: String) = acc(userId).let { it.emailConfirmed = true; updated(it) }

    /** until == null bans for good (483 on every call); else matching answers 460 until that time. */
    @Synchronized
    fun ban(userId: String, until: Date?) = acc(userId).let {
        if (until == null) it.banned = true else { it.banStart = Date(); it.banEnd = until }
    }

    /** The next request whose path starts with pathPrefix gets this code and body (e.g. 483, 488, 489, 490, 460, 461). */
    @Synchronized
    fun failNext(pathPrefix: String, code: Int, body: String = "{}") { failures[pathPrefix] = code to body }

    @Synchronized
    fun resetToken(email: String): String? = resetTokens.entries.firstOrNull { acc(it.value).email == email.lowercase() }?.key

    @Synchronized
    fun pushesTo(userId: String) = pushes.filter { it.to == userId }

    // ---- state helpers ----

    internal fun acc(id: String) = users[id] ?: throw Http(404)

    internal fun newAcc(email: String?, password: String?, social: String?): Acc {
        val n = next()
        val a = Acc("%024x".format(n), (100000 + n).toString(), email?.lowercase(), password, social)
        a.coins = welcomeCoins
        users[a._id] = a
        return a
    }

    internal fun issueToken(userId: String): String {
        val t = java.util.UUID.randomUUID().toString().replace("-", "")
        tokens[t] = userId
        return t
    }

    internal fun online(a: Acc) = System.currentTimeMillis() - a.lastSeen < 120_000 ||
        sockets.any { s -> s.subs.any { it.startsWith("user/${a._id}/") } }

    internal fun status(a: Acc) = when {
        calls.values.any { it.ended == null && it.started != null && (it.caller == a._id || it.callee == a._id) } -> "inacall"
        online(a) -> "online"
        else -> "offline"
    }

    /** The User JSON of a as viewer sees it. */
    internal fun user(a: Acc, viewer: Acc?): JsonObject = gson.toJsonTree(a).asJsonObject.apply {
        listOf("email", "coins", "paidChatUsers", "likedUsers", "created", "directPayout", "emailConfirmed", "muteCalls",
            "muteMessages", "nameOnModeration", "avatarOnModeration", "deleted", "dateToDelete").forEach { remove(it) }
        addProperty("blocked", viewer?.blocked?.contains(a._id) == true)
        viewer?.matchTimes?.get(a._id)?.let { add("matching_time", gson.toJsonTree(it)) }
    }

    /** Tells the user's app its profile changed (channel user/{id}/updated). */
    internal fun updated(a: Acc, type: String = "") {
        val msg = JsonObject().apply { add("user", gson.toJsonTree(a)); addProperty("type", type) }
        publish("user/${a._id}/updated", JsonPrimitive(gson.toJson(msg)))
    }

    /** Publishes data to every socket subscribed to channel; a match waits for its user's subscription. */
    @Synchronized
    fun publish(channel: String, data: JsonElement) {
        val subs = sockets.filter { channel in it.subs }
        if (subs.isEmpty() && channel.endsWith("/matched")) pending.getOrPut(channel) { mutableListOf() } += data
        subs.forEach { it.push(channel, data) }
    }

    internal fun socket() = Sock()

    /** One SocketCluster connection, in its plain JSON frames. */
    class Sock : WebSocketListener() {
        var ws: WebSocket? = null
        val subs = mutableSetOf<String>()
        private var userId: String? = null

        fun push(channel: String, data: JsonElement) {
            val d = JsonObject().apply { addProperty("channel", channel); add("data", data) }
            ws?.send(gson.toJson(JsonObject().apply { addProperty("event", "#publish"); add("data", d) }))
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            ws = webSocket
            synchronized(BackendServer) { sockets += this }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (text == "#1") { webSocket.send("#2"); return }
            if (text == "#2" || text.isBlank()) return
            synchronized(BackendServer) {
                val m = JsonParser.parseString(text).asJsonObject
                val d = m["data"]
                val o = d?.takeIf { it.isJsonObject }?.asJsonObject
                val reply = JsonObject()
                when (m["event"]?.asString) {
                    "#handshake" -> {
                        userId = o?.get("authToken")?.takeIf { it.isJsonPrimitive }?.asString?.let { tokens[it] }
                        reply.add("data", JsonObject().apply {
                            addProperty("id", "s${next()}"); addProperty("isAuthenticated", userId != null)
                            addProperty("pingTimeout", 20000)
                        })
                    }
                    "#subscribe" -> o?.get("channel")?.asString?.let { ch ->
                        subs += ch
                        pending.remove(ch)?.forEach { push(ch, it) }
                    }
                    "#unsubscribe" -> subs -= (o?.get("channel") ?: d)?.asString ?: ""
                    "#publish" -> o?.get("channel")?.asString?.let { ch ->
                        val data = o["data"] ?: JsonObject()
                        onPublish(ch, data)
                        publish(ch, data)
                    }
                }
                m["cid"]?.let { reply.add("rid", it); webSocket.send(gson.toJson(reply)) }
            }
        }

        /** Client publishes the server itself acts on. */
        private fun onPublish(channel: String, data: JsonElement) {
            val o = (if (data.isJsonPrimitive) JsonParser.parseString(data.asString) else data)
                .takeIf { it.isJsonObject }?.asJsonObject ?: return
            val from = o["userId"]?.takeIf { it.isJsonPrimitive }?.asString ?: userId
            when (channel) {
                "user/healthcheck" -> {
                    healthChecks += Rec(from, null, channel, o)
                    from?.let { users[it] }?.lastSeen = System.currentTimeMillis()
                }
                "app/matchFaceDetected" -> {
                    val ch = o["channel"]?.takeIf { it.isJsonPrimitive }?.asString
                    val match = matches.lastOrNull { it.channel == ch || (ch == null && (it.a == from || it.b == from)) }
                        ?: return
                    val other = if (match.a == from) match.b else match.a
                    val skip = JsonObject().apply {
                        addProperty("eventName", "matching_skip")
                        add("data", JsonObject().apply {
                            add("match_skip_message", JsonObject().apply {
                                addProperty("userId", from); addProperty("channel", match.channel)
                            })
                        })
                    }
                    publish("user/$other/matched", JsonPrimitive(gson.toJson(skip)))
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            onFailure(webSocket, Exception(reason), null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(BackendServer) { sockets -= this }
        }
    }
}

/** An HTTP error answer. */
class Http(val code: Int, val body: Any = JsonObject()) : Exception("HTTP $code")
