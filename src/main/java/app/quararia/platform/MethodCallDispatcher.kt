/*
 * Routes Flutter method-channel calls to one of two handler groups, chosen once per instance by
 * mode. The location group reports whether developer settings are on and starts or stops mock
 * location on the activity. The shield group creates, queries and removes a work profile through
 * the activity's shieldManager. Outside the work profile, setup state lives in the "shield" shared
 * preferences under "work_profile_created"; inside it, setup is taken as done.
 */
package app.quararia.platform

import android.app.admin.DevicePolicyManager
import android.provider.Settings
import android.util.Log
import com.quararia.quararia_app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The mode is fixed at construction, so one instance answers only one of the two method sets.
 */
class MethodCallDispatcher(
    private val activity: MainActivity,
    private val mode: Int
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any mode other than MODE_GPS selects the shield handlers, e.g. mode 1 or -1.
        when (mode) {
            MODE_GPS -> handleGps(call, result)
            else -> handleShield(call, result)
        }
    }

    private fun handleGps(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isDevOptionsEnabled" -> {
                // A missing setting falls back to 0 and is reported as false; any nonzero value
                // reports true.
                val enabled = Settings.Secure.getInt(
                    activity.contentResolver,
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                    0,
                ) != 0
                result.success(enabled)
            }
            "startMockLocation" -> {
                // Falls back to fixed default coordinates when no argument is given
                val lat = call.argument<Double>("latitude") ?: 52.3676
                val lng = call.argument<Double>("longitude") ?: 4.9041
                // A failure in startMockLocation becomes a GPS_ERROR reply carrying the exception
                // message instead of propagating out of the handler.
                try {
                    activity.startMockLocation(lat, lng)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("GPS_ERROR", e.message, null)
                }
            }
            "stopMockLocation" -> {
                // No try block here, so the reply is true whenever stopMockLocation returns
                // normally.
                activity.stopMockLocation()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    private fun handleShield(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "createWorkProfile" -> {
                try {
                    activity.shieldManager.createWorkProfile(activity)
                    result.success(true)
                } catch (e: UnsupportedOperationException) {
                    result.error("UNSUPPORTED", e.message, null)
                } catch (e: Exception) {
                    result.error("SHIELD_ERROR", e.message, null)
                }
            }
            "isWorkProfileSetUp" -> {
                val shieldManager = activity.shieldManager
                result.success(
                    if (!shieldManager.isInWorkProfile()) {
                        shieldManager.activity.getSharedPreferences("shield", 0)
                            .getBoolean("work_profile_created", false)
                    } else {
                        true
                    }
                )
            }
            "removeWorkProfile" -> {
                try {
                    if (activity.shieldManager.isInWorkProfile()) {
                        if (!activity.shieldManager.isInWorkProfile()) {
                            Log.w("ShieldProfile", "Cannot remove work profile from main profile")
                        } else {
                            // Wiping data from inside the work profile removes that profile
                            (activity.shieldManager.activity
                                .getSystemService("device_policy") as DevicePolicyManager).wipeData(0)
                        }
                    } else {
                        // From the main profile only the stored flag is cleared, and the reply is
                        // still true.
                        activity.shieldManager.activity.getSharedPreferences("shield", 0).edit()
                            .putBoolean("work_profile_created", false).apply()
                    }
                    result.success(true)
                } catch (e: Exception) {
                    result.error("SHIELD_ERROR", e.message, null)
                }
            }
            "isInWorkProfile" -> {
                result.success(activity.shieldManager.isInWorkProfile())
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        /**
         * Only this mode value is named; every other value routes to the shield handlers.
         */
        const val MODE_GPS = 0
    }
}
