/*
 * Stand-in for the meeting SDK's green-room manager: whether this client waits in the green room.
 */
package com.belrozo.videobox.confapp.gr

class GRMgr private constructor() {
    var isInGR = false

    companion object {
        private val instance = GRMgr()

        @JvmStatic
        fun getInstance() = instance
    }
}
