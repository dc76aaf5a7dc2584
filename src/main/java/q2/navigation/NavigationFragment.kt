package q2.navigation

import d.h.a.a.i
import s2.s

abstract class NavigationFragment : BaseFragment(), t2.b.c.d.a {
    override fun H1(): t2.b.c.a {
        return s.k()
    }

    abstract val containerId: Int
    abstract val scopeName: String

    val scope: t2.b.c.m.a by lazy {
        H1().b(scopeName, s.t(scopeName))
    }
    private val navigatorHolder: i by lazy {
        scope.b(i::class, null, null)
    }
    val flowRouter: FlowRouter by lazy {
        scope.b(FlowRouter::class, null, null)
    }
    val navigator: d.h.a.a.n.b by lazy {
        d.h.a.a.n.b(requireActivity(), containerId, childFragmentManager)
    }

    override fun onViewDestroyed() {}

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    override fun onPause() {
        // The navigator stays bound only between onResume and onPause.
        navigatorHolder.b()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder.a(navigator)
    }

    /**
     * Back goes first to the fragment in the container, then to the router while the child back
     * stack is non-empty; false leaves handling to the caller.
     */
    override fun onBackPressed2(): Boolean {
        val currentFragment = childFragmentManager.H(containerId) as BaseFragment?
        return if (currentFragment != null && currentFragment.onBackPressed2()) {
            // do nothing if fragment already handle back click
            true
        } else if (childFragmentManager.L() != 0){
            // delegate onBackPressed events to the router
            flowRouter.b()
            true
        } else{
            false
        }
    }
}
