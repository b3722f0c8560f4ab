/*
 * Drives both method channels of a Robolectric-built MainActivity and checks their replies. The
 * call helper feeds a MethodCall to the named channel's dispatcher through an anonymous Result
 * that keeps the success value or the error code, and null for notImplemented. The shield test
 * walks the work profile lifecycle in order: unsupported device, provisioning, setup flag,
 * removal, then removal from inside the profile.
 */
package com.quararia.quararia_app

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.pm.PackageManager
import android.provider.Settings
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Channel names get the app.quararia/ prefix, so gps maps to app.quararia/gps; an unknown name
     * throws from getValue.
     */
    private fun call(channel: String, method: String, args: Map<String, Any?> = mapOf()) = object : MethodChannel.Result {
        var reply: Any? = null
        override fun success(result: Any?) { reply = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
        override fun notImplemented() {}
    }.apply { activity.channels.getValue("app.quararia/$channel").onMethodCall(MethodCall(method, args), this) }.reply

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
        // Returning RESULT_OK for the captured provisioning intent runs onActivityResult, which
        // writes the flag isWorkProfileSetUp reports.
        shadowOf(activity).receiveResult(provisioning, Activity.RESULT_OK, null)
        assertEquals(true, call("shield", "isWorkProfileSetUp"))
        assertEquals(true, call("shield", "removeWorkProfile"))
        assertEquals(false, call("shield", "isWorkProfileSetUp"))
        val policy = shadowOf(activity.getSystemService(DevicePolicyManager::class.java))
        // Making the provisioning admin component the profile owner puts the app inside a work
        // profile, so removal is expected to wipe once.
        policy.setProfileOwner(
            provisioning.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME))
        assertEquals(true, call("shield", "isInWorkProfile"))
        call("shield", "removeWorkProfile")
        assertEquals(1, policy.wipeCalledTimes)
    }
}
