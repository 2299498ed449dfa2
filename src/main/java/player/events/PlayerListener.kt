/*
 * Declares ten player callbacks. Each one receives the d_2 that raised it, plus the value the
 * event carries when there is one: a Float for duration, rate, loaded fraction or second, a String
 * id, or an a_2, b_2 or c_2 value.
 */
package player.events

import ka.a_2
import ka.b_2
import ka.c_2
import ka.d_2

/**
 * Listener for youtube player events.
 */
interface PlayerListener {
    fun onVideoDuration(youTubePlayer: d_2, duration: Float)
    fun onReady(youTubePlayer: d_2)
    fun onVideoId(youTubePlayer: d_2, videoId: String)
    fun onApiChange(youTubePlayer: d_2)
    fun onPlaybackQualityChange(youTubePlayer: d_2, playbackQuality: a_2)
    fun onPlaybackRateChange(youTubePlayer: d_2, playbackRate: Float)
    fun onError(youTubePlayer: d_2, error: b_2)
    fun onVideoLoadedFraction(youTubePlayer: d_2, loadedFraction: Float)
    fun onCurrentSecond(youTubePlayer: d_2, second: Float)
    fun onStateChange(youTubePlayer: d_2, state: c_2)
}
