/*
 * Always names the log file cash.txt, ignoring both arguments, and reports it unchangeable.
 */
package app.ui.views

import com.elvishew.xlog.printer.file.naming.FileNameGenerator

class CashFileNameProvider : FileNameGenerator {
	override fun isFileNameChangeable(): Boolean = false
	override fun generateFileName(
		maxFiles: Int,
		maxFileSize: Long
	): String = "cash.txt"
}
