/*
 * Builds a DeviceInfo for Koin from a dependency resolved by type in the scope and the app id read
 * from string resources; the parameters are ignored.
 */
package app.di

import app.ui.views.DeviceInfo
import com.videochat.olivelite.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AgoraEngineDefinition : (Scope, DefinitionParameters) -> DeviceInfo {
    override fun invoke(scope: Scope, params: DefinitionParameters): DeviceInfo =
        DeviceInfo(
            scope.get(),
            scope.androidContext().getString(R.string.AGORA_APP_ID)
        )
}
