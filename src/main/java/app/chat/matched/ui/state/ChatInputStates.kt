package app.chat.matched.ui.state

import app.chat.matched.ui.ChatState

// The chat input's states under the names the call screen uses: typing expands the input over
// the keyboard, idle collapses it.
val TypingState: ChatState = ChatState.Empty
val IdleState: ChatState = ChatState.Loaded
