/*
 * Base for the adapter's row builders: each one must expose the view it built as root.
 */
package app.instagram.photos.ui

import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.AnkoComponent

@ExperimentalUnsignedTypes
abstract class InstagramComponent: AnkoComponent<ViewGroup> {
    abstract val root: View
}
