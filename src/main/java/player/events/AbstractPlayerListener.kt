/*
 * Implements every PlayerListener callback with an empty body. A subclass overrides only the
 * events it cares about, and the others do nothing.
 */
package player.events

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * Declared abstract even though it has no abstract members. It cannot be created directly, but an
 * anonymous subclass may override none of the callbacks.
 */
abstract class AbstractPlayerListener : PlayerListener {
    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {}
    override fun onReady(youTubePlayer: YouTubePlayer) {}
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}
    override fun onApiChange(youTubePlayer: YouTubePlayer) {}
    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {}
    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: Float) {}
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {}
    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {}
}
