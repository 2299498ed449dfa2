/*
 * Declares ten player callbacks. Each one receives the YouTubePlayer that raised it, plus the value the
 * event carries when there is one: a Float for duration, rate, loaded fraction or second, a String
 * id, or a PlaybackQuality, PlayerError or PlayerState value.
 */
package player.events

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * Listener for youtube player events.
 */
interface PlayerListener {
    fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float)
    fun onReady(youTubePlayer: YouTubePlayer)
    fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String)
    fun onApiChange(youTubePlayer: YouTubePlayer)
    fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality)
    fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: Float)
    fun onError(youTubePlayer: YouTubePlayer, error: PlayerError)
    fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float)
    fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float)
    fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState)
}
