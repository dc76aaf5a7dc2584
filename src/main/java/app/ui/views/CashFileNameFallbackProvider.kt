/*
 * Names every log file cash.txt, ignoring level and timestamp, and never changes it.
 */
package app.ui.views

import com.elvishew.xlog.printer.file.naming.FileNameGenerator

class CashFileNameFallbackProvider : FileNameGenerator {
	override fun isFileNameChangeable(): Boolean = false

	override fun generateFileName(
		level: Int,
		timestamp: Long
	) = "cash.txt"
}
