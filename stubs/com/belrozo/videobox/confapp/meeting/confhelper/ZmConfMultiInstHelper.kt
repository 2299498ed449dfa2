/*
 * Stand-in for the meeting SDK's helper over its conference instances: the scene (immersive view)
 * setting shows the one conference that ConfInstHelper holds.
 */
package com.belrozo.videobox.confapp.meeting.confhelper

import us.zoom.proguard.ConfInstHelper

class ZmConfMultiInstHelper private constructor() {
    class SceneSetting {
        fun getConfInst() = ConfInstHelper.getInstance().getDefaultConfInst()
        fun getConfStatusObj() = ConfInstHelper.getInstance().getConfStatus(1)
    }

    private val sceneSetting = SceneSetting()

    fun getSceneSetting() = sceneSetting

    companion object {
        private val instance = ZmConfMultiInstHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
