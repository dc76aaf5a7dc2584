/*
 * Fragment that hosts a nested navigation flow in containerId. Its Koin scope, named by scopeName,
 * supplies the NavigatorHolder and FlowRouter, and an AppNavigator on the child fragment manager
 * applies their commands. The navigator is attached in onResume and detached in onPause, so
 * commands reach the screen only while it is resumed. Back presses go first to the current child
 * and then, if child back stack entries remain, to the flow router.
 */
package q2.navigation

import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.androidx.AppNavigator
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

abstract class NavigationFragment : BaseFragment(), KoinComponent {
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    abstract val containerId: Int
    abstract val scopeName: String

    val scope: Scope by lazy {
        // getOrCreateScope returns an existing scope with this id, so fragments that share a
        // scopeName also share one NavigatorHolder and FlowRouter.
        getKoin().getOrCreateScope(scopeName, named(scopeName))
    }
    private val navigatorHolder: NavigatorHolder by lazy {
        scope.get(NavigatorHolder::class, null, null)
    }
    val flowRouter: FlowRouter by lazy {
        scope.get(FlowRouter::class, null, null)
    }
    /**
     * requireActivity throws if this is first read while detached; the property is open so
     * subclasses can supply a different navigator.
     */
    open val navigator: AppNavigator by lazy {
        AppNavigator(requireActivity(), containerId, childFragmentManager)
    }

    override fun onViewDestroyed() {}

    // BaseFragment.onDestroyView already calls onViewDestroyed once.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.setNavigator(navigator)
    }

    override fun onBackPressed(): Boolean {
        // The cast throws if the fragment in containerId is not a BaseFragment; a null result
        // falls through to the back stack check.
        val currentFragment = childFragmentManager.findFragmentById(containerId) as BaseFragment?
        return if (currentFragment != null && currentFragment.onBackPressed()) {
            // do nothing if fragment already handle back click
            true
        } else if (childFragmentManager.backStackEntryCount != 0){
            // delegate onBackPressed events to the router
            flowRouter.exit()
            // true tells the caller the press was consumed here.
            true
        } else{
            // With no child entries left, false leaves the back press to the caller.
            false
        }
    }
}
