/*
 * Builds EmptyBlockedUi's Anko view in an exact 540 by 960 pixel box and checks where its image
 * and text land: the text is centred, and the image sits above it with a fixed margin. Native
 * graphics mode lets the test draw the root into a bitmap and save it as a PNG under target.
 */
package app.blocked.empty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.jetbrains.anko.AnkoContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A real screen part built with the Anko DSL lays out as its lparams say, with its resources. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmptyBlockedUiTest {
    @After fun tearDown() = stopKoin() // ChatApp starts Koin for each test

    @Test
    fun imageStandsAboveTheCentredText() {
        val ctx = RuntimeEnvironment.getApplication()
        // createView over an AnkoContext of the application returns the root; child 0 is the image
        // and child 1 the text.
        val root = EmptyBlockedUi().createView(AnkoContext.create(ctx)) as ViewGroup
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 540, 960)
        val image = root.getChildAt(0) as ImageView
        val text = root.getChildAt(1) as TextView
        assertEquals("You have not blocked anyone", text.text.toString())
        assertNotNull(image.drawable)
        // centerInParent: the text's centre is the layout's centre
        assertEquals(270, (text.left + text.right) / 2, 1)
        // The centre of the 960-pixel height is 480.
        assertEquals(480, (text.top + text.bottom) / 2, 1)
        // above(text) with a 29.2dp bottom margin, centred horizontally
        val margin = (29.2f * ctx.resources.displayMetrics.density).toInt()
        // The image's bottom sits exactly one margin above the text's top.
        assertEquals(text.top - margin, image.bottom)
        assertEquals(270, (image.left + image.right) / 2, 1)
        val bmp = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target").mkdirs()
        // Writes the rendering out for inspection; no assertion is made on the image.
        File("target/empty-blocked.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * An Int overload that delegates to JUnit's double comparison, so a position may differ by up
     * to delta pixels.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Int) = org.junit.Assert.assertEquals(expected.toDouble(), actual.toDouble(), delta.toDouble())
}
