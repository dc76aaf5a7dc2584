// Stands in for Anko (org.jetbrains.anko, not served by any registry); written from the app's callers.
package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.view.ViewManager
import androidx.cardview.widget.CardView
import org.jetbrains.anko._FrameLparams
import org.jetbrains.anko.custom.ankoView

open class _CardView(ctx: Context) : CardView(ctx), _FrameLparams

inline fun ViewManager.cardView(init: _CardView.() -> Unit = {}) = ankoView({ _CardView(it) }, 0, init)
