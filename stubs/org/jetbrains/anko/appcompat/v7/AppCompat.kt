// Stands in for Anko (org.jetbrains.anko, not served by any registry); written from the app's callers.
package org.jetbrains.anko.appcompat.v7

import android.view.ViewManager
import androidx.appcompat.widget.SwitchCompat
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.switchCompat(init: SwitchCompat.() -> Unit = {}) = ankoView({ SwitchCompat(it) }, 0, init)
