/*
 * Holds one premium feature's display data: nullable Int values for the title, body and icon with
 * their anchored variants, a gradient overlay, and an anchored flag and user that can be changed
 * after construction.
 */
package app.premium.shared.flow.feature

import app.subscription.buy.BuySubscriptionFragment.GradientColors
import app.social.model.User
import java.io.Serializable

data class PremiumFeatureData(
    val feature: PremiumFeature,
    val title: Int?,
    val titleAnchored: Int? = null,
    val body: Int?,
    val bodyAnchored: Int? = null,
    val icon: Int? = null,
    val backgroundAnchored: Int? = null,
    val iconAnchored: Int? = null,
    val overlay: GradientColors,
    var isAnchored: Boolean = false,
    var user: User? = null
): Serializable
