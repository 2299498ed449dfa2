/*
 * Checks that the manifest declares ZmAutoMeetingServiceV2 as the one service for the car app
 * interface. It also checks that the service's host validator lists exactly two allowed host
 * packages, one of them with three entries, and rejects a package missing from that map.
 */
package com.belrozo.videobox.auto

import android.content.Intent
import androidx.car.app.CarAppService
import androidx.car.app.HostInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZmAutoMeetingServiceV2Test {

    @Test
    fun theCarServiceAcceptsOnlyAllowedHosts() {
        val app = RuntimeEnvironment.getApplication()
        val declared = app.packageManager.queryIntentServices(Intent(CarAppService.SERVICE_INTERFACE), 0)
        // single() fails on zero or on several matches, so declaring a second car app service
        // breaks this test.
        assertEquals(ZmAutoMeetingServiceV2::class.java.name, declared.single().serviceInfo.name)
        val service = Robolectric.setupService(ZmAutoMeetingServiceV2::class.java)
        val validator = service.createHostValidator()

        val allowed = validator.allowedHosts
        assertEquals(setOf("com.google.android.projection.gearhead", "com.google.android.apps.automotive.templates.host"), allowed.keys)
        assertEquals(3, allowed.getValue("com.google.android.projection.gearhead").size)
        assertFalse(validator.isValidHost(HostInfo("com.example.unknown.host", 4242)))
    }
}
