package app.ui.views

import android.util.Log
import com.elvishew.xlog.printer.AndroidPrinter

class LogcatTree : AndroidPrinter() {
	// The defaults of AndroidPrinter(), whose own fields are private
	private val autoSeparate = false
	private val maxChunkSize = 4063

	override fun println(
		priority: Int,
		tag: String,
		message: String
	) {
		if (priority < Log.ERROR) return // Skip non error messages

		// Print the message in chunks of at most maxChunkSize chars, cutting at line breaks where possible
		val length = message.length
		var i = 0
		while (i < length) {
			// Newline characters are skipped so no empty lines are printed.
			if (message[i] == '\n') {
				i++
				continue
			}
			var newline = length.coerceAtMost(i + maxChunkSize)
			if (autoSeparate) {
				val end = message.indexOf('\n', i)
				// Cuts at the next line break, even past the length limit.
				if (end != -1) newline = end
			} else if (newline != length && message[newline] != '\n') {
				var lastSpace = newline - 1
				while (lastSpace > i) {
					if (message[lastSpace] == '\n') {
						newline = lastSpace
						break
					}
					lastSpace--
				}
			}

			Log.println(priority, tag, message.substring(i, newline))
			// The chunk ends at a line break, which the next pass skips.
			i = newline
		}
	}
}
