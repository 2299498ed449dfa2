/*
 * Stand-in for the 100ms SDK's media tracks (live.hms.video.media.tracks): a track is muted or not.
 */
package live.hms.video.media.tracks

open class HMSTrack {
    var isMute: Boolean = false
        private set

    fun setMute(mute: Boolean) {
        isMute = mute
    }
}

class HMSVideoTrack : HMSTrack()
