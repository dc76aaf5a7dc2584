package d.a.a.a.a.i.locations

import androidx.lifecycle.MutableLiveData
import app.data.repository.local.LocalProfileStore
import app.image.event.SingleLiveEvent
import app.premium.shared.flow.feature.PremiumFeature
import app.profile.model.Profile
import app.profile.usecase.UpdateProfileInteractor
import app.social.model.User
import app.ui.base.FlowViewModel
import app.users.UsersGateway
import org.koin.core.component.inject

class LocationsViewModel : FlowViewModel() {
    override fun getScreenName() = "LocationsViewModel"
    override fun getScopeName() = "shared"

    @JvmField val countryService = inject<LocalProfileStore>()
    @JvmField val configService = inject<UsersGateway>()
    @JvmField val userService = inject<UpdateProfileInteractor>()

    /** Country code of the checked row; the list starts on "US". */
    @JvmField val selectedCountry = MutableLiveData("US")
    @JvmField val events = SingleLiveEvent<LocationsEvent>()

    /** The profile as a User with the current likes count and the selected country. */
    fun userWithSelectedCountry(profile: Profile): User =
        profile.toRequest(configService.value.currentLikedByCount().likedByAll).copy(geo = selectedCountry.value)

    sealed class LocationsEvent {
        class OpenPremium(val feature: PremiumFeature, val user: User) : LocationsEvent()
    }
}
