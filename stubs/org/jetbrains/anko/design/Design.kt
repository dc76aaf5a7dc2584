// Stands in for Anko (org.jetbrains.anko, not served by any registry); written from the app's callers.
package org.jetbrains.anko.design

import android.content.Context
import android.view.ViewManager
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.jetbrains.anko._Lparams
import org.jetbrains.anko.custom.ankoView

open class _TextInputLayout(ctx: Context) : TextInputLayout(ctx), _Lparams<LinearLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = LinearLayout.LayoutParams(width, height)
}

open class _CoordinatorLayout(ctx: Context) : CoordinatorLayout(ctx), _Lparams<CoordinatorLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = CoordinatorLayout.LayoutParams(width, height)
}

open class _AppBarLayout(ctx: Context) : AppBarLayout(ctx), _Lparams<AppBarLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = AppBarLayout.LayoutParams(width, height)
}

open class _CollapsingToolbarLayout(ctx: Context) : CollapsingToolbarLayout(ctx), _Lparams<CollapsingToolbarLayout.LayoutParams> {
    override fun newLparams(width: Int, height: Int) = CollapsingToolbarLayout.LayoutParams(width, height)
}

inline fun ViewManager.textInputEditText(init: TextInputEditText.() -> Unit = {}) = ankoView({ TextInputEditText(it) }, 0, init)
inline fun ViewManager.textInputLayout(theme: Int = 0, init: _TextInputLayout.() -> Unit = {}) = ankoView({ _TextInputLayout(it) }, theme, init)
inline fun ViewManager.themedTextInputLayout(theme: Int, init: _TextInputLayout.() -> Unit = {}) = textInputLayout(theme, init)
inline fun ViewManager.coordinatorLayout(init: _CoordinatorLayout.() -> Unit = {}) = ankoView({ _CoordinatorLayout(it) }, 0, init)
inline fun ViewManager.appBarLayout(theme: Int = 0, init: _AppBarLayout.() -> Unit = {}) = ankoView({ _AppBarLayout(it) }, theme, init)
inline fun ViewManager.collapsingToolbarLayout(init: _CollapsingToolbarLayout.() -> Unit = {}) = ankoView({ _CollapsingToolbarLayout(it) }, 0, init)
