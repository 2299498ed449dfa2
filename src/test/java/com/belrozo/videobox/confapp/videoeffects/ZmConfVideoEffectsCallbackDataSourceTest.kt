/*
 * Checks that ZmConfVideoEffectsCallbackDataSource passes the four download events sent to the
 * ZmConfDefaultCallback singleton on to a registered VideoEffectsCallback, in order and with their
 * arguments. Registering the same callback twice still delivers each event once. A second
 * unregister throws nothing, and events sent after unregistering are not delivered. Registering
 * again resumes delivery.
 */
package com.belrozo.videobox.confapp.videoeffects

import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.VideoEffectsCallback

@RunWith(RobolectricTestRunner::class)
class ZmConfVideoEffectsCallbackDataSourceTest {

    /**
     * Each override appends one string naming the event and its arguments. The list therefore
     * records both the order and the number of deliveries.
     */
    private val events = mutableListOf<String>()
    private val callback = object : VideoEffectsCallback {
        override fun onCustom3DAvatarAllElementsInAvatarDownloaded(bSuccess: Boolean, avatarID: Int, layerID: Int) {
            events += "avatar $bSuccess $avatarID $layerID"
        }

        override fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(bSuccess: Boolean) {
            events += "default $bSuccess"
        }

        override fun onCustom3DAvatarElementDownloaded(bSuccess: Boolean, avatarID: Int, elementID: Int, componentID: Int) {
            events += "element $bSuccess $avatarID $elementID $componentID"
        }

        override fun onFaceMakeupDataDownloaded(bSuccess: Boolean, dataType: Int, makeupID: Int, subID: Int) {
            events += "makeup $bSuccess $dataType $makeupID $subID"
        }
    }

    @Test
    fun aRegisteredCallbackGetsTheDownloadEventsUntilItIsUnregistered() {
        val source = ZmConfVideoEffectsCallbackDataSource()
        val conference = ZmConfDefaultCallback.getInstance()
        source.registerVECallback(callback)
        // The expected list below holds each event once, so a duplicate registration must not
        // double delivery.
        source.registerVECallback(callback)

        conference.onCustom3DAvatarAllElementsInAvatarDownloaded(true, 7, 2)
        conference.onCustom3DAvatarAllElementsInDefaultComponentDownloaded(true)
        conference.onCustom3DAvatarElementDownloaded(false, 7, 3, 4)
        conference.onFaceMakeupDataDownloaded(false, 1, 5, 0)
        source.unregisterVECallback(callback)
        source.unregisterVECallback(callback)
        // This event arrives while nothing is registered, so it must not appear in the list.
        conference.onFaceMakeupDataDownloaded(true, 2, 6, 1)

        assertEquals(listOf("avatar true 7 2", "default true", "element false 7 3 4", "makeup false 1 5 0"), events)

        source.registerVECallback(callback)
        conference.onFaceMakeupDataDownloaded(true, 2, 6, 1)
        source.unregisterVECallback(callback)
        assertEquals("makeup true 2 6 1", events.last())
    }
}
