/*
 * Serves pager pages from the fragments list, which callers fill before the pager asks for them.
 */
package app.ui.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    val fragments = mutableListOf<Fragment>()

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    /**
     * No adapter state is saved for restoration.
     */
    override fun saveState(): Parcelable? = null
}
