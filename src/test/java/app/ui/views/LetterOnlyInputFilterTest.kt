package app.ui.views

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LetterOnlyInputFilterTest {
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
