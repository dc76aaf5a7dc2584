package app.ui.views

import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

/** Anko context over the fragment's context, owned by the fragment. */
fun Fragment.uiContext() = AnkoContext.create(requireContext(), this)
