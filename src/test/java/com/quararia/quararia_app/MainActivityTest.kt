package com.quararia.quararia_app

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.pm.PackageManager
import android.provider.Settings
import J.r_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import v0.k_2

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun call(channel: String, method: String, args: Map<String, Any?> = mapOf()): Any? {
        var reply: Any? = null
        activity.channels.getValue("app.quararia/$channel").f(r_2(method, args), object : k_2 {
            override fun c(result: Any?) { reply = result }
            override fun a(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
            override fun b() {}
        })
        return reply
    }

    @Test
    fun gpsChannel() {
        Settings.Secure.putInt(activity.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        assertEquals(true, call("gps", "isDevOptionsEnabled"))
        assertEquals(true, call("gps", "startMockLocation", mapOf("latitude" to 1.0)))
        assertEquals(true, call("gps", "stopMockLocation"))
    }

    @Test
    fun shieldChannel() {
        assertEquals("UNSUPPORTED", call("shield", "createWorkProfile"))
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_MANAGED_USERS, true)
        assertEquals(true, call("shield", "createWorkProfile"))
        val provisioning = shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(provisioning, Activity.RESULT_OK, null)
        assertEquals(true, call("shield", "isWorkProfileSetUp"))
        assertEquals(true, call("shield", "removeWorkProfile"))
        assertEquals(false, call("shield", "isWorkProfileSetUp"))
        val policy = shadowOf(activity.getSystemService(DevicePolicyManager::class.java))
        policy.setProfileOwner(
            provisioning.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME))
        assertEquals(true, call("shield", "isInWorkProfile"))
        call("shield", "removeWorkProfile")
        assertEquals(1, policy.wipeCalledTimes)
    }
}
