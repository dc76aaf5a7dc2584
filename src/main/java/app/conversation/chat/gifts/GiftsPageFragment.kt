/*
 * Shows one page of gifts as a grid of tiles, sized so that two rows fit the keyboard height and
 * four columns fit the screen width. newInstance stores the page number and header flag as
 * arguments, and onCreate reads them back. onViewCreated then loads that page in a coroutine and
 * builds one tile per gift. Each tile publishes GiftSelected on the shared GiftsViewModel when
 * tapped and plays a short animation.
 */
package app.conversation.chat.gifts

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import app.chat.gift.GiftTileUi
import app.chat.gift.GridPanelUi
import d.a.a.z.message.GiftsRepository
import app.chat.messages.GiftsViewModel
import app.chat.messages.GiftsViewModel.GiftEvent.GiftSelected
import app.lifecycle.ActivityCounter
import app.util.DpUtil
import q2.navigation.BaseFragment
import app.ui.views.createAnkoContext
import app.ui.views.loadImage
import app.ui.views.logDebug
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GiftsPageFragment : BaseFragment(), KoinComponent {

  private lateinit var ui: GridPanelUi

  /**
   * Both fields keep their defaults, page 0 and no header, when arguments are absent.
   */
  private var pageNumber = 0
  private var hasHeader = false

  private val contentView: View by lazy { ui.createView(createAnkoContext()) }
  private val balanceProvider: ActivityCounter by inject()
  private val giftsProvider: GiftsRepository by inject()
  private val emojiProvider: GiftsViewModel by sharedViewModel()

  /**
   * Passed with pageNumber to getGiftsPage.
   */
  private var spanCount = 8

  override fun createView(): View {
    return contentView
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {

    @JvmStatic
    fun newInstance(pageNumber: Int, hasHeader: Boolean): GiftsPageFragment {
      // Fragment arguments survive recreation, so onCreate can restore both values.
      val kotlinWorks = GiftsPageFragment()
      val args = Bundle()
      args.putInt("page_number", pageNumber)
      args.putBoolean("has_header", hasHeader)
      kotlinWorks.arguments = args
      return kotlinWorks
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      it.get("page_number")?.let { value -> pageNumber = value as Int }
      hasHeader = it.getBoolean("has_header", false)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    ui = GridPanelUi()
    return ui.createView(createAnkoContext())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    launch {

      val gifts = giftsProvider.getGiftsPage(spanCount, pageNumber)
      logDebug(this, "GiftsPageFragment", "hasHeader: $hasHeader")

      // the tile size is computed once and reused for every gift
      var tileHeight = 0
      var tileWidth = 0

      gifts.forEachIndexed { index, gift ->

        val point = Point()
        // Fills point with the full display size. If the activity is gone, it stays at 0,0.
        activity?.window?.windowManager?.defaultDisplay?.getRealSize(point)

        if (tileHeight == 0) {
          // The reserved height is 58 dp, or 94 dp with a header. For example, a 700 px keyboard
          // with 188 px reserved (94 dp at density 2) gives (700-188)/2 = 256 px.
          tileHeight = (balanceProvider.getKeyboardHeight() -
            DpUtil.dpToPx((if (hasHeader) 36 else 0) + 33 + 15 + 10, requireContext())
            ) / 2
        }

        if (tileWidth == 0) {
          // For example, a 1080 px display with 24 px padding on each side gives 1032/4 = 258 px
          // per column.
          val subtractPaddingStart = point.x - ui.gridLayout.paddingStart
          val subtractPaddingEnd = subtractPaddingStart - ui.gridLayout.paddingEnd
          tileWidth = subtractPaddingEnd / 4
        }

        val tileUi = GiftTileUi()
        val view = tileUi.createView(AnkoContext.create(requireContext(), requireContext(), false))
        val gridLayoutParams = GridLayout.LayoutParams().apply {
          width = tileWidth
          height = tileHeight
        }
        view.layoutParams = gridLayoutParams
        tileUi.icon.loadImage(url = gift.imageUrl)
        tileUi.label.text = gift.price.toString()

        view.setOnClickListener {

          with(emojiProvider) {
            // The event is set only while observed. Otherwise, a tap only animates the tile.
            if (events.hasActiveObservers()) {
              events.value = GiftSelected(gift = gift)
            }
          }

          YoYo.with(Techniques.Tada)
            .duration(100)
            .playOn(view)

        }

        // Tiles are appended in the order the repository returns them.
        ui.gridLayout.addView(view)

      }


    }

  }

  override fun onViewDestroyed() {

  }


}
