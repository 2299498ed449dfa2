/*
 * Draws random values from the calling thread's ThreadLocalRandom, so threads share no generator
 * state; nextInt's range includes from and excludes until.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randombase.PlatformRandomBase

class ThreadLocalRandomSource : PlatformRandomBase() {
    override val defaultRandom: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
