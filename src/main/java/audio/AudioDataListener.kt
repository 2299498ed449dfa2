package audio

/** Receives each buffer of 16-bit PCM audio the microphone records. */
interface AudioDataListener {
    fun onAudioData(audioData: ByteArray)
}
