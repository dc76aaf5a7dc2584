package app.match.state

/**
 * Events other than d.q.a.e.b, null payloads and a missing listener are dropped without notice.
 */
fun EventHandler(): (StateListenerRegistrar.(d.q.a.e) -> Unit) {
    return { event ->
        (event as? d.q.a.e.b)?.let { it.d_5 as app.match.state.ScreenEvent? }
            ?.let { owner.listener?.invoke(it) }
    }
}
