/*
 * Stand-in for the meeting SDK's description of a participant-list reaction icon: a raised hand or
 * a feedback reaction, with its feedback type and skin tone.
 */
package us.zoom.module.data.model

class ZmPlistVideoReactionParams(val action: Int, val feedback: Int, val skinTone: Int) {
    enum class actionType { raise_hand_video, nvf_video }
}
