/*
 * Pairs popup text with one of four PopupType categories.
 */
package app.popup.hints

data class Popup(
		val text: String,
		val type: PopupType
) {
	enum class PopupType {
		Joke,
		Hint,
		Rule,
		LeftChat
	}
}
