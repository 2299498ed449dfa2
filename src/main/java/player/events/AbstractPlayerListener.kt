/*
 * Implements every PlayerListener callback with an empty body. A subclass overrides only the
 * events it cares about, and the others do nothing.
 */
package player.events

import ka.a_2
import ka.b_2
import ka.c_2
import ka.d_2

/**
 * Declared abstract even though it has no abstract members. It cannot be created directly, but an
 * anonymous subclass may override none of the callbacks.
 */
abstract class AbstractPlayerListener : PlayerListener {
    override fun onVideoDuration(youTubePlayer: d_2, duration: Float) {}
    override fun onReady(youTubePlayer: d_2) {}
    override fun onVideoId(youTubePlayer: d_2, videoId: String) {}
    override fun onApiChange(youTubePlayer: d_2) {}
    override fun onPlaybackQualityChange(youTubePlayer: d_2, playbackQuality: a_2) {}
    override fun onPlaybackRateChange(youTubePlayer: d_2, playbackRate: Float) {}
    override fun onError(youTubePlayer: d_2, error: b_2) {}
    override fun onVideoLoadedFraction(youTubePlayer: d_2, loadedFraction: Float) {}
    override fun onCurrentSecond(youTubePlayer: d_2, second: Float) {}
    override fun onStateChange(youTubePlayer: d_2, state: c_2) {}
}
