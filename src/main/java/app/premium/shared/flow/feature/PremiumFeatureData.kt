package app.premium.shared.flow.feature

import app.subscription.buy.GradientColors
import app.social.model.User
import java.io.Serializable

/**
 * Serializable, so GradientColors and any non-null User must also be Serializable or writing
 * fails.
 */
data class PremiumFeatureData(
    val feature: PremiumFeature,
    val title: Int?,
    val titlePersonal: Int?,
    val body: Int?,
    val bodyPersonal: Int?,
    val backImage: Int?,
    val backAnchoredImage: Int?,
    val anchoredUserIcon: Int?,
    val gradient: GradientColors,
    var anchored: Boolean = false,
    var user: User? = null
): Serializable
