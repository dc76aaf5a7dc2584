package app.ui.views

import d.g.a.i.d.d.b

class CashFileNameProvider : b {
	override fun a(): Boolean = false
	/**
	 * Returns the same name whatever the arguments, so output always goes to one file.
	 */
	override fun b(
		maxFiles: Int,
		maxFileSize: Long
	): String = "cash.txt"
}
