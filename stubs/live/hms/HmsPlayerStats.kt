/*
 * Stand-in for the 100ms HLS player's statistics (live.hms.stats.model): what the player reports
 * about the stream it plays.
 */
package live.hms.stats.model

class PlayerStatsModel(
    val videoInfo: VideoInfo,
    val bandwidth: Bandwidth,
    val frameInfo: FrameInfo,
    val bufferedDuration: Long,
    val distanceFromLive: Long
) {
    class VideoInfo(val averageBitrate: Int, val videoWidth: Int, val videoHeight: Int, val frameRate: Float)

    class Bandwidth(val bandWidthEstimate: Long, val totalBytesLoaded: Long)

    class FrameInfo(val droppedFrameCount: Int)
}
