package app.flow

import d.a.a.a.a.webcontent.WebContentFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

data class WebContentScreen(val titleRes: Int, val urlRes: Int) :
    FragmentScreen by FragmentScreen("WebContent", fragmentCreator = {
        /**
         * newInstance takes urlRes before titleRes, the reverse of the constructor's order.
         */
        WebContentFragment.newInstance(urlRes, titleRes)
    }) {
    // Printed under the screen key rather than the class name.
    override fun toString(): String = "WebContent(titleRes=$titleRes, urlRes=$urlRes)"
}
