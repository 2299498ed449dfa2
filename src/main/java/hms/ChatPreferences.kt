package hms

import live.hms.video.sdk.HMSSDK

/**
 * The live room's SDK instance and the tutor's camera, mic, audio-only and chat choices for the
 * running session.
 */
object ChatPreferences {
    private var hmsSdk: HMSSDK? = null
    var isCameraEnabled = true
        private set
    var isMicEnabled = true
        private set
    var isAudioMode = false
        private set
    var isChatEnabled = true
        private set

    fun getHmsSdk(): HMSSDK? = hmsSdk

    fun setHmsSdk(sdk: HMSSDK?) {
        hmsSdk = sdk
    }

    fun setCameraEnabled(enabled: Boolean) {
        isCameraEnabled = enabled
    }

    fun setMicEnabled(enabled: Boolean) {
        isMicEnabled = enabled
    }

    fun setAudioMode(audioOnly: Boolean) {
        isAudioMode = audioOnly
    }

    fun setChatEnabled(enabled: Boolean) {
        isChatEnabled = enabled
    }
}
