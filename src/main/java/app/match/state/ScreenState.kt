/*
 * Defines the screen states of the match flow: four singletons for idle and matching, with and
 * without filters, and five data classes that carry the MatchingChannel in use.
 */
package app.match.state

import app.matching.model.MatchingChannel

sealed class ScreenState(val label: String) {
    object Idle : ScreenState("Idle")
    object IdleWithFilters : ScreenState("IdleWithFilters")
    object Matching : ScreenState("Matching")
    object MatchingWithFilters : ScreenState("MatchingWithFilters")

    /**
     * Each state that carries a channel builds its label from matchingChannel.channel when it is
     * constructed, and as a data class it compares unequal to the same state on another channel.
     */
    data class Connecting(
        val matchingChannel: MatchingChannel,
    ) : ScreenState("Connecting, channel: ${matchingChannel.channel}")

    data class WaitingRemote(
        val matchingChannel: MatchingChannel,
    ) : ScreenState("WaitingRemote, channel: ${matchingChannel.channel}")

    data class RemoteLeft(
        val matchingChannel: MatchingChannel,
    ) : ScreenState("RemoteLeft, channel: ${matchingChannel.channel}")

    data class RemoteLeftWithFilters(
        val matchingChannel: MatchingChannel,
    ) : ScreenState("RemoteLeftWithFilters, channel: ${matchingChannel.channel}")

    data class Matched(
        val matchingChannel: MatchingChannel,
    ) : ScreenState("Matched, channel: ${matchingChannel.channel}")
}
