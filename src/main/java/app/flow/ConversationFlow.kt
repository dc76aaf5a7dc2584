/*
 * Cicerone fragment screen whose fragment ConversationFlowFactory builds from a nested flow that
 * by default starts on the given user's conversation.
 */
package app.flow

import com.github.terrakok.cicerone.androidx.FragmentScreen

data class ConversationFlow(
    val userId: String,
    val flow: ScreensFlow = ScreensFlow(ConversationScreen(userId))
): FragmentScreen by FragmentScreen("ConversationFlow", fragmentCreator = ConversationFlowFactory(flow))
