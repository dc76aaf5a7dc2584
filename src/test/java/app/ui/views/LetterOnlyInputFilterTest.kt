/*
 * Checks that LetterOnlyInputFilter, set on an EditText, drops each character in the input that is
 * not a letter, here a hyphen, a space and digits, and keeps a non-ASCII letter. setText runs the
 * text through the field's filters, so the stored text is exactly what the filter let through.
 */
package app.ui.views

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LetterOnlyInputFilterTest {
    @After fun tearDown() = stopKoin() // ChatApp starts Koin for each test

    @Test
    fun signupNameKeepsLettersOnly() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.filters = arrayOf(LetterOnlyInputFilter)
        field.setText("Anna-Maria 42")
        assertEquals("AnnaMaria", field.text.toString())
        field.setText("Zoë")
        assertEquals("Zoë", field.text.toString())
    }
}
