/*
 * Stand-in for the meeting SDK's participant-list settings: who is sharing, from the conference
 * that ConfInstHelper holds.
 */
package com.belrozo.videobox.confapp.meeting.plist

import com.belrozo.videobox.confapp.CmmUser
import us.zoom.proguard.ConfInstHelper

class ZmPListMultiInstHelper private constructor() {
    class Settings {
        fun isSharingUser(user: CmmUser) = ConfInstHelper.getInstance().getDefaultConfInst().shareSourceNodeId == user.nodeId
    }

    private val settings = Settings()

    fun getCurrentSettings() = settings

    companion object {
        private val instance = ZmPListMultiInstHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
