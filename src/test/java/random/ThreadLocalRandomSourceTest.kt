/*
 * Checks that nextInt's upper bound is exclusive: over 200 draws, (-3, 4) gives values from -3 to
 * 3, and (7, 8) can only give 7.
 */
package random

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThreadLocalRandomSourceTest {

    @Test
    fun nextIntStaysInsideTheHalfOpenRange() {
        val source = ThreadLocalRandomSource()
        repeat(200) { assertTrue(source.nextInt(-3, 4) in -3..3) }
        assertEquals(7, source.nextInt(7, 8))
    }
}
