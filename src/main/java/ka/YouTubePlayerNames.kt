/*
 * The short names under which the first commit names android-youtube-player's player and its
 * constants.
 */
package ka

typealias a_2 = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality

typealias b_2 = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError

typealias c_2 = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState

typealias d_2 = com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
