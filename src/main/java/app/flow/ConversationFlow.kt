package app.flow

import d.h.a.a.n.d

/**
 * The default flow is built from userId at each construction, never shared.
 */
data class ConversationFlow(
    val userId: String,
    val flow: ScreensFlow = ScreensFlow(ConversationScreen(userId))
): d("ConversationFlow", ConversationFlowFactory(flow))
