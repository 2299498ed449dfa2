/*
 * A kotlin.random.Random that draws its bits from a java.util.Random, as the Kotlin standard
 * library's own platform random does; subclasses say which java.util.Random.
 */
package randombase

import java.util.Random

abstract class PlatformRandomBase : kotlin.random.Random() {
    abstract val defaultRandom: Random

    override fun nextBits(bitCount: Int): Int =
        (defaultRandom.nextInt() ushr (32 - bitCount)) and (-bitCount).shr(31)
}
