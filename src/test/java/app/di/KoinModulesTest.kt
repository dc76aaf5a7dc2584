/*
 * Checks that the Koin graph the Robolectric application starts can build every definition. It
 * walks each scope definition and resolves its definitions in the root scope or in a fresh scope
 * for that qualifier. Definitions that need parameters get them from a table keyed by the primary
 * type's simple name. The root cause of every failure is collected, and all are reported together
 * in one assertion.
 */
package app.di

import app.profile.AppRig
import app.model.queen.QueenTab
import app.premium.shared.flow.feature.PremiumFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.videochat.olivelite.R
import kotlin.reflect.KClass

/** Resolves every definition, root and scoped, of the graph that ChatApp starts. */
@OptIn(org.koin.core.annotation.KoinInternal::class) // scopeRegistry
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun everyDefinitionResolves() {
        AppRig.facebookInit(RuntimeEnvironment.getApplication()) // the library's init provider, on a device
        val application = RuntimeEnvironment.getApplication()
        // the ringtone the call screens load: Robolectric's player plays only media it is told of
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${application.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
        val koin = GlobalContext.get()
        // Keyed by simple name only, so two types with the same simple name would share one entry.
        // Any type not listed gets empty parameters.
        val params = mapOf<String, () -> org.koin.core.parameter.DefinitionParameters>(
            "BuySubscriptionViewModel" to { parametersOf(PremiumFeature.GENDER, null) },
            "QueenTabScreenViewModel" to { parametersOf(QueenTab(1, "all")) },
            "InCallViewModel" to { parametersOf(null) },
            "FinishActivityAction" to { parametersOf(app.matching.MatchingFragment()) },
            "StateVisibilityHandler" to { parametersOf(app.matching.view.MatchingUi()) },
            "ProfilePreviewViewModel" to { parametersOf("u1") },
            "InstagramPhotosViewModel" to { parametersOf("code") },
            "OutgoingCallViewModel" to { parametersOf(app.social.model.User("u1"), app.call.CallSource.QUEEN_CALL) },
            "IncomingCallViewModel" to { parametersOf(app.call.VideoCallPush(), false, false) },
        )
        val failures = mutableListOf<String>()
        // Non-root scopes get the id "test-" plus their qualifier, so each scoped definition set
        // is resolved in its own scope instance.
        koin.scopeRegistry.scopeDefinitions.values.forEach { scopeDef ->
            val scope = if (scopeDef.isRoot) koin.scopeRegistry.rootScope
            else koin.getOrCreateScope("test-" + scopeDef.qualifier.value, scopeDef.qualifier)
            scopeDef.definitions.forEach { def ->
                try {
                    @Suppress("UNCHECKED_CAST")
                    scope.get<Any>(def.primaryType as KClass<Any>, def.qualifier) { params[def.primaryType.simpleName]?.invoke() ?: parametersOf() }
                } catch (e: Throwable) {
                    // Follows the cause chain to the innermost exception, stopping if a throwable
                    // names itself as its cause.
                    var c: Throwable = e; while (c.cause != null && c.cause !== c) c = c.cause!!
                    failures += "${scopeDef.qualifier.value}/${def.primaryType.simpleName}: $c"
                }
            }
        }
        // Compares against an empty string so a failure shows every broken definition, one per
        // line, instead of stopping at the first.
        assertEquals("", failures.joinToString("\n"))
    }
}
