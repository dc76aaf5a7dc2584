package app.profile.tips.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Tip(
    @StringRes val titleTextRes: Int,
    @DrawableRes val titleIconRes: Int,
    @StringRes val descriptionTextRes: Int,
)
