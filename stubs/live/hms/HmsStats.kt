/*
 * Stand-in for the 100ms SDK's connection statistics (live.hms.video.connection.stats): the
 * figures the SDK reports for the local and remote tracks, and the observer it reports the room's
 * combined figures to.
 */
package live.hms.video.connection.stats

class HMSVideoResolution(val width: Int, val height: Int)

class HMSLocalAudioStats(val bitrate: Double?)

class HMSLocalVideoStats(val resolution: HMSVideoResolution?, val frameRate: Double?, val bitrate: Double?)

class HMSRemoteAudioStats(val bitrate: Double?, val jitter: Double?, val packetsLost: Int?)

class HMSRemoteVideoStats(
    val resolution: HMSVideoResolution?,
    val frameRate: Double?,
    val bitrate: Double?,
    val jitter: Double?,
    val packetsLost: Int?
)

class HMSRTCStats(val packetsLost: Int?)

class HMSRTCStatsReport(val combined: HMSRTCStats)

interface HMSStatsObserver {
    fun onRTCStats(rtcStats: HMSRTCStatsReport)
}
