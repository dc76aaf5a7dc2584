package app.ui.history

import app.chat.matching.MatchingItem
import app.flow.DorveLioFlow
import app.ui.base.Action
import app.users.model.UserStatus

class MatchItemClickListener(private val fragment: HistoryFragment) : Action<MatchingItem> {
    override fun render(item: MatchingItem) {
        with(fragment.historyViewModel) {
            when (item) {
                is MatchingItem.UserItem -> {
                    session.onMatchClicked()
                    userClicked(item.user)
                }

                is MatchingItem.LikesItem -> {
                    session.onLikesClicked()
                    if (profileRepository.auth.isPremium || profileRepository.auth.status == UserStatus.QUEEN) {
                        openFlow.send(DorveLioFlow())
                    }
                    else {
                        if (analyticsTracker.isReady()) {
                            analyticsTracker.send("matches_history_likes_btn")
                        }
                    }
                }
            }
        }
    }
}
