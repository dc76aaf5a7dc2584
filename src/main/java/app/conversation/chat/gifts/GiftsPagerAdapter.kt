/*
 * Supplies a fixed number of gift pages to a ViewPager. Each GiftsPageFragment is created on first
 * request and cached by position for later requests. saveState returns null, so this adapter keeps
 * no saved page state.
 */
package app.conversation.chat.gifts

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class GiftsPagerAdapter(
  fragmentManager: FragmentManager,
  private val pageCount: Int,
  private val hasHeader: Boolean
) : FragmentStatePagerAdapter(fragmentManager) {

  private val screenMap = HashMap<Int, GiftsPageFragment>()

  override fun saveState(): Parcelable? {
    return null
  }

  override fun getCount(): Int {
    return pageCount
  }

  override fun getItem(position: Int): Fragment {
    val fragment: GiftsPageFragment = screenMap[position] ?: GiftsPageFragment.newInstance(
      pageNumber = position, hasHeader = hasHeader
    )
    screenMap[position] = fragment
    return fragment
  }
}
