// Part of the stand-in for the app's backend, which can't be had (see BackendServer.kt): the REST endpoints
// of ProfileApi, UserApi, SettingsApi, MatchingApi, CallApi and PaymentApi, each answered from the
// in-memory state of BackendServer.
package backend

import backend.BackendServer.gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.util.Calendar
import java.util.Date

internal object Routes : Dispatcher() {
    private val S = BackendServer
    private const val FILTER_COST = 10
    private const val FILTER_PREMIUM_COST = 8
    private const val OPEN_COST = 10

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(S) {
        val url = request.requestUrl ?: return@synchronized reply(400)
        S.requests += "${request.method} ${url.encodedPath}"
        try {
            S.failures.keys.firstOrNull { url.encodedPath.startsWith(it) }?.let {
                val (code, body) = S.failures.remove(it)!!
                return@synchronized reply(code, body)
            }
            val seg = url.pathSegments.filter { it.isNotEmpty() }
            val v2 = seg.firstOrNull() == "v2"
            val name = (if (v2) "v2/" else "") + seg.getOrElse(if (v2) 1 else 0) { "" }
            route("${request.method} $name", seg.drop(if (v2) 2 else 1), request)
        } catch (e: Http) {
            reply(e.code, e.body)
        } catch (e: Exception) {
            reply(400, obj("message" to e.toString()))
        }
    }

    private fun reply(code: Int, body: Any = JsonObject()): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(body as? String ?: gson.toJson(body))

    private fun ok(body: Any = JsonObject()) = reply(200, body)

    private fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply {
        kv.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
    }

    private fun JsonObject.s(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonObject.b(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asBoolean

    private fun json(r: RecordedRequest): JsonElement =
        r.body.clone().readUtf8().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it) }

    private fun body(r: RecordedRequest) = json(r).takeIf { it.isJsonObject }?.asJsonObject ?: throw Http(400)

    private fun profile(a: Acc) = gson.toJsonTree(a)

    /** The caller, from the Authorization header: "Bearer <token>", the raw token or the user id. */
    private fun auth(r: RecordedRequest): Acc {
        val h = r.getHeader("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()
        val a = S.tokens[h]?.let { S.users[it] } ?: S.users[h] ?: throw Http(488)
        if (a.banned) throw Http(483)
        a.lastSeen = System.currentTimeMillis()
        return a
    }

    private fun byEmail(email: String?) = email?.lowercase()?.let { e -> S.users.values.firstOrNull { it.email == e } }

    private fun pay(a: Acc, coins: Int) {
        if (a.coins < coins) throw Http(402, obj("message" to "not enough coins"))
        a.coins -= coins
    }

    private fun route(key: String, args: List<String>, r: RecordedRequest): MockResponse {
        when (key) {
            "GET socketcluster" -> return MockResponse().withWebSocketUpgrade(S.socket())
            "GET files" -> {
                val (type, bytes) = S.files[args.firstOrNull()] ?: throw Http(404)
                return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
            }
            "GET v2/settings" -> return ok(S.settings)
            "POST login" -> return login(body(r))
            "POST v2/isRegistered" -> return ok(obj("isRegistered" to (byEmail(body(r).s("email")) != null)))
            "POST v2/resetPassword" -> {
                val a = byEmail(body(r).s("email")) ?: throw Http(404)
                S.resetTokens[java.util.UUID.randomUUID().toString()] = a._id
                return ok()
            }
            "POST updatePassword" -> {
                val h = r.getHeader("Authorization")?.removePrefix("Bearer")?.trim().orEmpty()
                val id = S.resetTokens.remove(h) ?: S.tokens[h] ?: throw Http(403)
                S.acc(id).password = body(r).s("password") ?: throw Http(400)
                return ok()
            }
        }
        val me = auth(r)
        return when (key) {
            "GET lastLaunch" -> ok().also { me.lastLaunch = Date() }
            "POST deviceInfo" -> ok().also { me.deviceInfo = json(r) }
            "GET modelProblem" -> if (S.modelProblem) ok() else reply(404)
            "GET support" -> ok(obj("_id" to "support", "name" to "Support", "gender" to "unknown", "instagramPublic" to false,
                "likesCount" to 0, "blocked" to false, "premium" to false, "rolesGroup" to "user"))
            "GET profile" -> ok(profile(me))
            "POST profile" -> ok(profile(me.also { applyProfile(it, body(r)) }))
            "POST profileFbUpdate" -> body(r).let { b ->
                applyProfile(me, b)
                b["change"]?.takeIf { it.isJsonObject }?.let { applyProfile(me, it.asJsonObject) }
                ok(profile(me))
            }
            "POST reactivate" -> ok(profile(me.also { it.deleted = null; it.dateToDelete = null }))
            "POST deactivate" -> ok(profile(me.also {
                it.deleted = Date(); it.dateToDelete = Date(it.deleted!!.time + 30 * 86_400_000L); S.waiting.remove(it._id)
            }))
            "POST profilePictures" -> {
                val p = parts(r).filter { it.third.isNotEmpty() }
                val full = p.firstOrNull { it.first == "profilePicture" } ?: p.firstOrNull() ?: throw Http(400)
                val crop = p.firstOrNull { it.first == "profilePictureCropped" } ?: p.getOrNull(1) ?: full
                me.avatarOnModeration = Pic("p${S.next()}", store(full), store(crop))
                ok(profile(me))
            }
            "POST profilePicturesFromUrls" -> ok(profile(me.also { it.avatarOnModeration = pic(body(r)) }))
            "POST addGalleryItemFromUrls" -> ok(profile(me.also { it.gallery.add(pic(body(r))) }))
            "POST deleteGalleryItem" -> {
                if (!me.gallery.removeIf { it.id == args.firstOrNull() }) throw Http(404)
                ok(profile(me))
            }
            "POST replaceAvatarWithGalleryItemAndDeleteGalleryItem" -> {
                val g = me.gallery.firstOrNull { it.id == args.firstOrNull() } ?: throw Http(404)
                me.gallery.remove(g)
                me.avatar = g
                ok(profile(me))
            }
            "POST updateInstaInfo" -> body(r).let { b ->
                me.instagramUrl = b.s("instagramUrl"); me.instagramPublic = b.b("instagramPublic") ?: false
                ok(profile(me))
            }
            "POST deleteInstaInfo" -> ok(profile(me.also { it.instagramUrl = null; it.instagramPublic = false }))
            // The photos live at Instagram, an outside service: the tests give them per code.
            "POST getInstagramPhotos" -> ok(obj("urls" to (S.instagram[args.firstOrNull()] ?: throw Http(400))))
            "POST moderate" -> {
                val p = parts(r)
                val text = { n: String -> p.firstOrNull { it.first == n }?.third?.toString(Charsets.UTF_8) }
                S.moderations += Rec(me._id, text("otherUserId"), text("callType") ?: "",
                    obj("pictures" to p.count { it.first != "callType" && it.first != "otherUserId" }))
                ok()
            }
            "POST updateEmail" -> {
                val email = body(r).s("email")?.lowercase() ?: throw Http(400)
                if (byEmail(email)?.let { it != me } == true) throw Http(409)
                me.email = email; me.emailConfirmed = false; me.confirmationMails++
                ok()
            }
            "POST resendConfirmationEmail" -> ok().also { me.confirmationMails++ }
            "POST translate" -> body(r).let { b ->
                val text = b.s("content") ?: b.s("text") ?: ""
                val lang = b.s("targetLanguage") ?: "en"
                S.translations += Rec(me._id, null, lang, b)
                ok(obj("translatedText" to "[$lang] $text", "detectedLanguage" to "auto"))
            }
            "GET goddessListTabs" -> ok(listOf(obj("id" to 0, "name" to "All"), obj("id" to 1, "name" to "Online")))
            "GET goddessList" -> {
                val tab = args.firstOrNull()?.toIntOrNull()?.takeIf { it == 0 || it == 1 } ?: throw Http(404)
                ok(S.users.values.filter { it.rolesGroup == "goddess" && it.deleted == null && it != me }
                    .map { it to S.status(it) }.filter { tab == 0 || it.second == "online" }
                    .map { (q, st) -> obj("user" to S.user(q, me), "price" to q.price, "status" to st) })
            }
            "GET callPrice" -> ok(obj("price" to -S.acc(args.firstOrNull() ?: "").price))
            "POST call" -> startCall(me, S.acc(args.firstOrNull() ?: ""))
            "POST callMinute" -> {
                val c = call(me, args)
                if (c.ended != null) throw Http(410)
                if (c.started == null) c.started = System.currentTimeMillis()
                if (c.caller == me._id) {
                    val callee = S.acc(c.callee)
                    pay(me, callee.price)
                    if (callee.price > 0) S.updated(callee.also { it.coins += callee.price })
                }
                ok(profile(me))
            }
            "POST callCancel" -> {
                val c = call(me, args)
                if (c.ended == null) {
                    c.ended = System.currentTimeMillis()
                    c.duration = c.started?.let { (c.ended!! - it) / 1000 } ?: 0
                    val other = if (c.caller == me._id) c.callee else c.caller
                    S.pushes += Rec(me._id, other, "VIDEO_CALL_END", endPush(c, S.acc(other)))
                }
                ok(endPush(c, me))
            }
            "POST rate" -> body(r).let { b ->
                val coins = b["coins"]?.asInt ?: 0
                val rated = S.acc(b.s("user") ?: "")
                if (coins > 0) { pay(me, coins); S.updated(rated.also { it.coins += coins }) }
                S.ratings += Rec(me._id, rated._id, "rate", b)
                ok()
            }
            "POST v2/matchRequest" -> matchRequest(me, body(r))
            "POST cancelMatchRequest" -> ok().also { S.waiting.remove(me._id) }
            "POST matchingStart" -> {
                val id = body(r).s("matchId")
                (S.matches.firstOrNull { it.id == id && (it.a == me._id || it.b == me._id) } ?: throw Http(404)).started = Date()
                ok()
            }
            "POST v2/matchingEnd" -> {
                val other = body(r).s("userId")
                S.matches.removeAll { setOf(it.a, it.b) == setOf(me._id, other) }
                S.users[other]?.let { o -> Date().let { me.matchTimes[o._id] = it; o.matchTimes[me._id] = it } }
                ok()
            }
            "GET shopConfiguration" -> ok(obj("title" to "Coins", "coinPacks" to S.coinPacks.map { (n, price) ->
                obj("productId" to "${n}_coins_lite", "coinsAmount" to n, "priceText" to price, "accessoryText" to "",
                    "isSelectedByDefault" to (n == 1200))
            }))
            "POST updatePurchases" -> {
                me.purchases.forEach { p ->
                    val coins = Regex("^(\\d+)_coins").find(p)?.groupValues?.get(1)?.toInt()
                    when {
                        coins != null -> me.coins += coins
                        p.startsWith("return_chat") -> { me.banStart = null; me.banEnd = null }
                        else -> me.premium = true
                    }
                }
                me.purchases.clear()
                ok(profile(me))
            }
            "POST payForMatching" -> ok(profile(me.also { pay(it, if (it.premium) FILTER_PREMIUM_COST else FILTER_COST) }))
            "POST openChat" -> {
                val id = S.acc(body(r).s("userId") ?: "")._id
                if (id !in me.paidChatUsers) { pay(me, OPEN_COST); me.paidChatUsers.add(id) }
                ok(profile(me))
            }
            "POST openInstagram" -> { S.acc(body(r).s("userId") ?: ""); pay(me, OPEN_COST); ok(profile(me)) }
            "GET allGifts" -> ok(S.gifts)
            "GET receivedGifts" -> r.requestUrl?.queryParameter("userId").let { id -> ok(S.giftHistory.filter { it.receiverId == id }) }
            "POST sendGift" -> body(r).let { b ->
                val gift = S.gifts.firstOrNull { it._id == b.s("giftId") } ?: throw Http(404)
                val to = S.acc(b.s("receiverId") ?: "")
                pay(me, gift.price)
                if (to.rolesGroup == "goddess") S.updated(to.also { it.coins += gift.price })
                S.giftHistory += GiftHistory("h${S.next()}", gift, me._id, to._id, System.currentTimeMillis())
                S.pushes += Rec(me._id, to._id, "CHAT_GIFT", obj("id" to to._id, "gift" to gift, "user" to S.user(me, to)))
                ok(profile(me))
            }
            "POST presence" -> {
                val u = S.acc(body(r).s("userId") ?: "")
                val seen = u.lastSeen.takeIf { it > 0 }
                ok(obj("online" to S.online(u), "lastSeen" to seen?.let { Date(it) },
                    "lastSeenSecondsTillNow" to ((System.currentTimeMillis() - (seen ?: u.created.time)) / 1000).toInt()))
            }
            "GET likedBy" -> likedBy(me, args.getOrElse(0) { "" }.lowercase(), args.getOrElse(1) { "20" }.toInt(),
                r.requestUrl?.queryParameter("paginationToken")?.toIntOrNull() ?: 0)
            "GET likedByTotals" -> S.likes.filter { it.to == me._id }.mapNotNull { S.users[it.from] }.let { l ->
                ok(obj("all" to l.size, "male" to l.count { it.gender == "male" }, "female" to l.count { it.gender == "female" }))
            }
            "POST like" -> {
                val u = S.acc(args.firstOrNull() ?: "")
                if (u._id !in me.likedUsers) {
                    me.likedUsers.add(u._id)
                    S.likes += Like(me._id, u._id, args.getOrElse(1) { "" }, Date())
                    S.updated(u.also { it.likesCount++ })
                }
                ok()
            }
            "POST matchedUsersProfiles" -> ok(json(r).asJsonArray.mapNotNull { S.users[it.asString] }.map { S.user(it, me) })
            "POST report" -> body(r).let { b -> S.reports += Rec(me._id, S.acc(b.s("userId") ?: "")._id, b.s("reason") ?: "", b); ok() }
            "POST block" -> ok().also { me.blocked.add(S.acc(args.firstOrNull() ?: "")._id) }
            "POST unblock" -> ok().also { me.blocked.remove(args.firstOrNull()) }
            "GET blocked" -> ok(me.blocked.mapNotNull { S.users[it] }.map { S.user(it, me) })
            "POST v2/push" -> body(r).let { b ->
                val to = S.acc(args.firstOrNull() ?: "")
                S.pushes += Rec(me._id, to._id, b.s("pushType") ?: "UNKNOWN", b["data"] ?: JsonNull.INSTANCE)
                ok()
            }
            else -> reply(404)
        }
    }

    private fun login(b: JsonObject): MockResponse {
        val method = b.s("method") ?: throw Http(400)
        val email = b.s("email")?.lowercase()?.takeIf { it.isNotBlank() }
        val password = b.s("password")
        var a: Acc?
        if (method == "ownemail") {
            if (email == null || password.isNullOrEmpty()) throw Http(400)
            a = byEmail(email)
            if (a != null && a.password != password) throw Http(401)
        } else {
            val token = b.s("token")?.takeIf { it.isNotBlank() } ?: throw Http(400)
            a = S.users.values.firstOrNull { it.social == "$method:$token" } ?: byEmail(email)
        }
        val signedUp = a == null
        if (a == null) a = S.newAcc(email, password, if (method == "ownemail") null else "$method:${b.s("token")}")
        if (a.banned) throw Http(483)
        a.birthday?.let { if (Calendar.getInstance().apply { time = it; add(Calendar.YEAR, 18) }.time.after(Date())) throw Http(461) }
        a.lastSeen = System.currentTimeMillis()
        val auth = obj("token" to S.issueToken(a._id), "instagram_token" to null, "is_sign_up" to signedUp, "login_method" to method, "user_id" to a._id, "user_name" to a.name)
        return ok(obj("profile" to profile(a), "authData" to auth, "signedUp" to signedUp))
    }

    private fun applyProfile(a: Acc, b: JsonObject) {
        b.s("name")?.let { a.name = it }
        b.s("gender")?.let { a.gender = it }
        b["birthday"]?.takeIf { !it.isJsonNull }?.let { a.birthday = gson.fromJson(it, Date::class.java) }
        b.s("geo")?.let { a.last_ip_country = it }
        b.b("muteMessages")?.let { a.muteMessages = it }
        b.b("muteCalls")?.let { a.muteCalls = it }
    }

    private fun pic(b: JsonObject) = Pic(b.s("id") ?: "p${S.next()}", b.s("picture"), b.s("pictureCropped"))

    /** The parts of a multipart body: (name, content type, bytes). */
    private fun parts(r: RecordedRequest): List<Triple<String, String?, ByteArray>> {
        val boundary = r.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw Http(400)
        val out = mutableListOf<Triple<String, String?, ByteArray>>()
        MultipartReader(r.body.clone(), boundary).use { m ->
            while (true) {
                val p = m.nextPart() ?: break
                val name = p.headers["Content-Disposition"]?.substringAfter("name=\"", "")?.substringBefore('"') ?: ""
                out += Triple(name, p.headers["Content-Type"], p.body.readByteArray())
            }
        }
        return out
    }

    /** Keeps an uploaded file and returns the URL that serves it back. */
    private fun store(part: Triple<String, String?, ByteArray>): String {
        val type = part.second ?: "image/jpeg"
        val name = "f${S.next()}." + if ("png" in type) "png" else "jpg"
        S.files[name] = type to part.third
        return "${S.baseUrl}files/$name"
    }

    private fun fits(a: Acc, b: Acc) = a != b && b.deleted == null && (a.filter == null || a.filter == b.gender) &&
        b._id !in a.blocked && a._id !in b.blocked

    private fun matchRequest(me: Acc, b: JsonObject): MockResponse {
        if (me.banEnd?.after(Date()) == true) throw Http(460, obj("banStart" to me.banStart, "banEnd" to me.banEnd))
        val filter = b.s("filterGender")?.takeIf { it == "male" || it == "female" }
        val cost = { a: Acc -> if (a.filter == null) 0 else if (a.premium) FILTER_PREMIUM_COST else FILTER_COST }
        me.filter = filter
        if (me.coins < cost(me)) throw Http(402, obj("message" to "not enough coins"))
        S.waiting.remove(me._id)
        val other = S.waiting.mapNotNull { S.users[it] }.firstOrNull { fits(me, it) && fits(it, me) }
            ?: return ok(obj("status" to "searching")).also { S.waiting += me._id }
        S.waiting.remove(other._id)
        val n = S.next()
        val m = Match("m$n", "match_$n", other._id, me._id)
        S.matches += m
        for ((x, y) in listOf(other to me, me to other)) {
            if (cost(x) > 0) S.updated(x.also { it.coins -= cost(x) })
            val info = obj("channel" to m.channel, "user" to S.user(y, x), "stream" to null, "matchId" to m.id, "videoLink" to y.videoLink)
            S.publish("user/${x._id}/matched", JsonPrimitive(gson.toJson(info)))
        }
        return ok(obj("status" to "matched", "matchId" to m.id, "channel" to m.channel))
    }

    private fun likedBy(me: Acc, gender: String, count: Int, from: Int): MockResponse {
        val all = S.likes.filter { it.to == me._id }.sortedByDescending { it.date }
            .mapNotNull { l -> S.users[l.from]?.let { it to l.date } }
            .filter { gender != "male" && gender != "female" || it.first.gender == gender }
        val page = all.drop(from).take(count).map { (u, d) -> obj("user" to S.user(u, me), "date" to d) }
        return ok(obj("likes" to page, "paginationToken" to if (from + count < all.size) "${from + count}" else null))
    }

    private fun call(me: Acc, args: List<String>): Call {
        val c = S.calls[args.firstOrNull()] ?: throw Http(404)
        if (me._id != c.caller && me._id != c.callee) throw Http(403)
        return c
    }

    private fun callJson(c: Call): JsonObject {
        val price = S.acc(c.callee).price
        return obj("channelId" to c.channel, "callerId" to c.caller, "calleeId" to c.callee, "duration" to c.duration,
            "callerCoinsPerMinute" to price, "calleeCoinsPerMinute" to price, "_id" to c.id, "callId" to c.id, "price" to price)
    }

    private fun startCall(me: Acc, callee: Acc): MockResponse {
        if (callee == me || callee.deleted != null) throw Http(400)
        if (callee._id in me.blocked || me._id in callee.blocked) throw Http(403)
        val status = S.status(callee)
        val n = S.next()
        val c = Call("c$n", "call_$n", me._id, callee._id, System.currentTimeMillis())
        S.calls[c.id] = c
        if (status != "inacall") S.pushes += Rec(me._id, callee._id, "VIDEO_CALL", obj("user" to S.user(me, callee), "call" to callJson(c)))
        return ok(obj("callId" to c.id, "channelId" to c.channel, "price" to -callee.price, "calleeStatus" to status))
    }

    private fun endPush(c: Call, viewer: Acc) =
        obj("callerUser" to S.user(S.acc(c.caller), viewer), "calleeUser" to S.user(S.acc(c.callee), viewer), "call" to callJson(c))
}
