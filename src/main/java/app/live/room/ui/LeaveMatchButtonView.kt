/*
 * Runs a leave-match button whose click either calls leaveReadyCallback at once or starts a
 * countdown coroutine. The countdown hides the arrow, shows the seconds left in the timer text,
 * and calls leaveReadyCallback when the count ends. The delay comes from the stored profile or the
 * first emitted app config, both looked up through Koin on first use. countDownJob holds the
 * running countdown so a new click cancels it before starting another. A completion handler
 * restores the arrow and clickability once the job ends.
 */
package app.live.room.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.videochat.olivelite.R
import app.data.repository.local.LocalProfileStore
import app.profile.model.UserRole
import app.settings.AppConfigGateway
import app.ui.views.enableClickableFocus
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LeaveMatchButtonView : AnkoComponent<Context>, KoinComponent {
    /**
     * Current countdown coroutine, or null before the first non-QUEEN click; it is replaced on
     * each such click.
     */
    var countDownJob: Job? = null
    /**
     * Must be assigned before the button is clicked or the countdown ends, otherwise reading the
     * lateinit property throws.
     */
    lateinit var leaveReadyCallback: () -> Unit
    /**
     * Assigned at the end of createView, so countDown and the completion handler rely on
     * createView having run first.
     */
    lateinit var root: View
    lateinit var circleBackground: View
    private lateinit var imgArrow: ImageView
    private lateinit var tvLeaveTimer: TextView
    private var userRole: UserRole = UserRole.USER

    /**
     * Resolved from Koin only on the first countdown, not when the view is built.
     */
    private val matchRepositoryLazy = lazy {
        get<AppConfigGateway>()
    }

    private val userSessionLazy = lazy {
        get<LocalProfileStore>()
    }

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            id = View.generateViewId()
            enableClickableFocus()
            setOnClickListener {
                if (userRole == UserRole.QUEEN) {
                    leaveReadyCallback()
                } else {
                    // Cancelling the old job also fires its completion handler, which resets the
                    // arrow and timer before the new countdown hides them again.
                    countDownJob?.cancel()
                    countDownJob = GlobalScope.launch(Dispatchers.Main) {
                        countDown()
                    }
                    // The handler runs on normal finish and on cancellation, so the button always
                    // becomes clickable again after a countdown.
                    countDownJob?.invokeOnCompletion {
                        root.enableClickableFocus()
                        imgArrow.visibility = View.VISIBLE
                        tvLeaveTimer.visibility = View.INVISIBLE
                    }
                }
            }

            imageView {
                id = View.generateViewId()
                setImageResource(R.drawable.btn_circle_white_background)

            }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                .apply {
                    circleBackground = this
                }

            imageView {
                id = View.generateViewId()
                setImageResource(R.drawable.img_timer_arrow)
            }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                .apply { imgArrow = this }

            textView {
                id = View.generateViewId()
                setVisible(false)
                gravity = Gravity.CENTER
                textSize = 24.3f
                textColorResource = R.color.text_blue_light

                typeface = getArialRoundedBoldTypeface()
            }.lparams(wrapContent, wrapContent, Gravity.CENTER)
                .apply { tvLeaveTimer = this }
        }.apply { root = ui.view }
    }

    private suspend fun countDown() {
        // Disabling clicks for the countdown keeps a second tap from restarting it mid-count.
        root.isClickable = false
        imgArrow.visibility = View.INVISIBLE
        tvLeaveTimer.visibility = View.VISIBLE

        // Queens always wait a fixed 15 seconds; everyone else uses the configured delay.
        val countProducer = if (userSessionLazy.value.profile.role == UserRole.QUEEN) {
            15
        } else {
            // Suspends until configUpdates emits a value and uses only that first value.
            matchRepositoryLazy.value.configUpdates.first().nextMatchDelay
        }

        // A delay of 3 shows "3", "2", "1" one second apart, then calls the callback about three
        // seconds after the tap.
        if (countProducer in 1..Int.MAX_VALUE) {
            for (i in countProducer downTo 1) {
                tvLeaveTimer.text = "$i"
                delay(1000L)
            }
            leaveReadyCallback()
            delay(100)
        } else {
            leaveReadyCallback()
            root.enableClickableFocus()
            imgArrow.visibility = View.VISIBLE
            tvLeaveTimer.visibility = View.INVISIBLE
        }
    }
}
