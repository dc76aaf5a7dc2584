package app.ui.history

import app.chat.matching.MatchingItem
import app.flow.LikedYouFlow
import app.ui.base.Action
import app.profile.model.UserRole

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
                    if (profileRepository.profile.isPremium() || profileRepository.profile.role == UserRole.QUEEN) {
                        flowRouter.launchScreen(LikedYouFlow())
                    }
                    else {
                        if (openChatEvent.hasActiveObservers()) {
                            openChatEvent.value = "matches_history_likes_btn"
                        }
                    }
                }
            }
        }
    }
}
