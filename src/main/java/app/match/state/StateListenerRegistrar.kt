package app.match.state

class StateListenerRegistrar(
		private val controller: Controller
) : Function1<d.q.a.c, Unit> {

	/**
	 * Each call adds one more EventHandler bound to this registrar.
	 */
	override fun invoke(builder: d.q.a.c) {
		builder.c.add(EventHandler(this))
	}
}
