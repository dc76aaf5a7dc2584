/*
 * Enumerates the premium features, one constant for each feature that PremiumFeatureData
 * describes.
 */
package app.premium.shared.flow.feature

import java.io.Serializable

enum class PremiumFeature: Serializable{
    GENDER, MATCH_LIMIT, NO_ADS, SWITCH_LOCATION, SEND_MESSAGE, RECEIVE_CALL, MESSAGE_STATUS, LIKE_LIST, CHANGE_NAME, REAR_CAMERA
}
