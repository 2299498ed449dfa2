/*
 * Stand-in for the 100ms SDK's error type (live.hms.video.error).
 */
package live.hms.video.error

class HMSException(override val message: String) : Exception(message)
