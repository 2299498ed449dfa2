/*
 * Checks ZoomOutPageTransformer on a plain view at two offsets. Near the centre it scales and
 * fades the page, and past one page width it only sets alpha to zero.
 */
package app.pager

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZoomOutPageTransformerTest {

    /**
     * Each test gets a fresh 100 by 200 view, so no transform carries over from another test.
     */
    private fun page() = View(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 100, 200) }

    @Test
    fun aPageNearTheCentreShrinksAndFades() {
        val view = page()
        ZoomOutPageTransformer().transformPage(view, 0.1f)
        assertEquals(0.9f, view.scaleX, 0.001f)
        assertEquals(0.9f, view.scaleY, 0.001f)
        assertEquals(0.6667f, view.alpha, 0.001f)
    }

    @Test
    fun aPageBeyondOneWidthIsOnlyHidden() {
        val view = page()
        ZoomOutPageTransformer().transformPage(view, -1.5f)
        assertEquals(0f, view.alpha, 0f)
        // Scale stays at the View default of 1.
        assertEquals(1f, view.scaleX, 0f)
    }
}
