/*
 * Serves a fixed list of popup messages one at a time in rotation. The object holds both the list
 * and a cursor, lastIndex; next() advances the cursor modulo the list size and returns that entry,
 * so all callers share one position in the cycle.
 */
package app.popup.hints

import app.ui.views.codePointToString

object PopupHints {
	/**
	 * Seventeen entries: the first fifteen repeat Joke, Hint, Rule in turn and the last two are
	 * both Joke. Since next() reads hints.size on each call, adding or removing entries changes
	 * the cycle; an empty list would make the modulo throw ArithmeticException.
	 */
	val hints: ArrayList<Popup> = arrayListOf(
			Popup("Girls have a higher risk of getting pregnant than boys " + codePointToString(0x1F602),
					Popup.PopupType.Joke),
			Popup("Use video filters to spice things up " + codePointToString(0x1f525),
					Popup.PopupType.Hint),
			Popup("Don't be naughty, inappropriate behavior will be banned permanently " + codePointToString(0x274C),
					Popup.PopupType.Rule),
			Popup("Do something cool, people love surprises! " + codePointToString(0x1f602),
					Popup.PopupType.Joke),
			Popup("Change match preferences to get the match of your dreams " + codePointToString(0x1f60d),
					Popup.PopupType.Hint),
			Popup("Reporting a user immediately stops the video chat " + codePointToString(0x26D4),
					Popup.PopupType.Rule),
			Popup("Why so serious? Need a smile on the face " + codePointToString(0x1F602),
					Popup.PopupType.Joke),
			Popup("The Blur Effect protects you from yucky content " + codePointToString(0x1F648)
					+ "\nYou can disable it in the Match Filter.",
					Popup.PopupType.Hint),
			Popup("No " + codePointToString(0x1F34C) + " or " + codePointToString(0x1F351)
					+ " please, or be banished forever and ever! " + codePointToString(0x1F631),
					Popup.PopupType.Rule),
			Popup("Don't know what to say? Tell a joke " + codePointToString(0x1F602),
					Popup.PopupType.Joke),
			Popup("Everyone loves smiles and laugh " + codePointToString(0x1F61C),
					Popup.PopupType.Hint),
			Popup("Be nice to everyone you're connected to or be banned " + codePointToString(0x2757),
					Popup.PopupType.Rule),
			Popup("Use lots of compliments and you just might get lucky " + codePointToString(0x1F602),
					Popup.PopupType.Joke),
			Popup("For better match experience, just buy coins " + codePointToString(0x1F6D2),
					Popup.PopupType.Hint),
			Popup("Report anyone mean or gross so that we can ban them " + codePointToString(0x2757),
					Popup.PopupType.Rule),
			Popup("Have you tried Olive with your pet? It works! " + codePointToString(0x1F602),
					Popup.PopupType.Joke),
			Popup("Is it hot in here or is it just you? " + codePointToString(0x1F602),
					Popup.PopupType.Joke)
	)

	/**
	 * Starts at -1 so the first next() gives (-1 + 1) % 17 = 0; after index 16, (16 + 1) % 17
	 * returns to 0.
	 */
	var lastIndex: Int = -1

	/** The hint after the last one shown, wrapping round to the first. */
	fun next(): Popup { lastIndex = (lastIndex + 1) % hints.size; return hints[lastIndex] }
}
