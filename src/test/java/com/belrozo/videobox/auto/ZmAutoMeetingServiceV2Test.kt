package com.belrozo.videobox.auto

import androidx.car.app.HostInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZmAutoMeetingServiceV2Test {

    @Test
    fun theCarServiceAcceptsOnlyAllowedHosts() {
        val service = Robolectric.setupService(ZmAutoMeetingServiceV2::class.java)
        val validator = service.createHostValidator()

        val allowed = validator.allowedHosts
        assertEquals(setOf("com.google.android.projection.gearhead", "com.google.android.apps.automotive.templates.host"), allowed.keys)
        assertEquals(3, allowed.getValue("com.google.android.projection.gearhead").size)
        assertFalse(validator.isValidHost(HostInfo("com.example.unknown.host", 4242)))
    }
}
