/*
 * Captures 16 kHz mono 16-bit microphone audio between resume and pause on a daemon thread,
 * handing the listener a copy of each read. pause only clears a flag; the loop then ends, and
 * stops and releases the recorder itself. A generation counter ties each loop to the resume that
 * started it.
 */
package audio

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import co.valmera.app.ValmeraApplication

/**
 * Records the microphone while resumed and hands each buffer to the listener, on its own thread.
 * Without the microphone (no permission, no device) it records nothing.
 */
class AudioMonitor(private val listener: AudioDataListener) {
    @Volatile
    private var running = false
    @Volatile
    private var generation = 0
    private var thread: Thread? = null

    fun resume() {
        if (running) return
        val permission = ContextCompat.checkSelfPermission(ValmeraApplication.context, Manifest.permission.RECORD_AUDIO)
        if (permission != PackageManager.PERMISSION_GRANTED) return
        val size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        } catch (e: Exception) {
            return
        }
        // getMinBufferSize reports unsupported settings as a negative value.
        if (size <= 0 || record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        // A new session number makes an older loop exit even if a quick resume sets running true
        // before it rechecks.
        val session = ++generation
        running = true
        thread = Thread {
            val buffer = ByteArray(size)
            record.startRecording()
            while (running && generation == session) {
                val read = record.read(buffer, 0, buffer.size)
                // copyOf hands over just the bytes read, apart from the reused buffer.
                if (read > 0) listener.onAudioData(buffer.copyOf(read))
            }
            record.stop()
            record.release()
        }.apply {
            isDaemon = true
            start()
        }
    }

    fun pause() {
        running = false
        thread = null
    }

    companion object {
        private const val RATE = 16000
    }
}
