/*
 * A FlowViewModel that reports a fixed screen name and the conversation scope. Through Koin it
 * lazily injects a profile-change use case, a conversation interactor and a users gateway.
 */
package contactus.viewmodel

import d.a.a.z.conversation.interactors.ConversationUserInteractor
import app.profile.usecase.ChangeProfileUseCase
import app.ui.base.FlowViewModel
import app.users.UsersGateway
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContactUsViewModel : FlowViewModel(), KoinComponent {
    override fun getScreenName() = "ContactUsViewModel"
    override fun getScopeName(): String = "conversation"

    private val updateProfileUseCase: ChangeProfileUseCase by inject()

    private val conversationInteractor: ConversationUserInteractor by inject()

    private val usersService: UsersGateway by inject()

}
