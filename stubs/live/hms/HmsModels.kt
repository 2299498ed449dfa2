/*
 * Stand-in for the 100ms SDK's room models (live.hms.video.sdk.models): the HLS config the app
 * keeps as a type only.
 */
package live.hms.video.sdk.models

class HMSHLSConfig
