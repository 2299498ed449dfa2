package meter

/** The level of the last buffer of 16-bit little-endian PCM: the mean square of its samples. */
class AudioLevelMeter {
    private var level: Double? = null

    fun process(audioData: ByteArray) {
        var sum = 0.0
        val samples = audioData.size / 2
        for (i in 0 until samples) {
            val sample = (audioData[2 * i].toInt() and 0xff) or (audioData[2 * i + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        level = if (samples > 0) sum / samples else null
    }

    fun level(): Number? = level
}
