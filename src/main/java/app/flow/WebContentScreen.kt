package app.flow

import d.a.a.a.a.webcontent.WebContentFragment
import d.h.a.a.n.d_2

data class WebContentScreen(val titleRes: Int, val urlRes: Int) :
    d_2("WebContent", {
        /**
         * newInstance takes urlRes before titleRes, the reverse of the constructor's order.
         */
        WebContentFragment.newInstance(urlRes, titleRes)
    }) {
    // Printed under the screen key rather than the class name.
    override fun toString(): String = "WebContent(titleRes=$titleRes, urlRes=$urlRes)"
}
