package app.ui.views

import d.g.a.i.d.d.b

class CashFileNameFallbackProvider : b {
	override fun a(): Boolean = false

	/**
	 * Returns the same file name whatever the level or timestamp.
	 */
	override fun b(
		level: Int,
		timestamp: Long
	) = "cash.txt"
}
