/*
 * Forwards a click as an id popup event carrying the clicked view and the id label's current text;
 * createView must have run so that label exists.
 */
package app.profile.preview

import android.view.View
import app.fenmevia.action.PopupEvent
import app.ui.base.Action

class OliveIdClickListener(val previewView: ProfilePreviewView, val clickHandler : Action<PopupEvent>) : View.OnClickListener {
    override fun onClick(v: View) {
        val id = previewView.oliveIdText.text.toString()
        clickHandler.render(PopupEvent.IdClickEvent(v, id))
    }
}

typealias IdContainerClickListener = OliveIdClickListener

val PopupEvent.IdClickEvent.clickedId get() = id
val PopupEvent.IdClickEvent.clickedView get() = view
