/*
 * Hosts a child navigation container for a conversation flow. On first creation it reads a
 * serialized ScreensFlow from the fragment arguments, sets that flow's launch screen on the
 * navigator and then applies the flow's commands. If no flow was passed, it falls back to a back
 * press instead. Its view is the layout built by ConversationLayout, and child screens go into
 * that layout's inner frame.
 */
package app.conversation

import android.os.Bundle
import app.flow.ScreensFlow
import app.ui.views.setLaunchScreen
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContext

class ConversationFragment: NavigationFragment() {

    private val conversationKey = "conversation"
    override val scopeName get() = conversationKey
    override fun onViewDestroyed() {}

    /**
     * A getter, so contentViewId is read at call time, after field initialization, even though it
     * is declared below.
     */
    override val containerId get() = contentViewId

    private val layout = ConversationLayout()

    private val contentViewId = ConversationLayout.layoutId

    /**
     * Built once on first access, because requireContext() needs the fragment to be attached.
     */
    private val presenter by lazy {
        layout.createView(AnkoContext.create(requireContext(), this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips setup when child fragments already exist, for example after they are restored from
        // saved state, so the commands are not applied twice.
        if (childFragmentManager.fragments.isEmpty()) {

            val conversationFlow = arguments?.getSerializable("conversation_flow") as ScreensFlow?
            val commands = when {
                conversationFlow != null -> {
                    // The launch screen is set before the commands are applied.
                    navigator.setLaunchScreen(conversationFlow.launchScreen)
                    conversationFlow.commands
                }
                else -> {
                    onBackPressed()
                    null
                }
            }

            commands?.also { cmnds ->
                navigator.applyCommands(cmnds)
            }
        }
    }

    override fun createView() = presenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
