package app.ui.base

import android.view.View
import org.jetbrains.anko.AnkoComponent

/**
 * Base for fragments whose view comes from an Anko component: ui builds contentView, which
 * createView returns.
 */
abstract class BaseUiFragment<out T : AnkoComponent<*>> : q2.navigation.BaseFragment() {
    abstract val ui: T
    abstract val contentView: View

    override fun createView() = contentView
}
