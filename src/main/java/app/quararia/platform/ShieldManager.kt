/*
 * Checks whether this app is a work profile's owner and launches Android's provisioning flow to
 * create one, naming ShieldAdminReceiver as the profile admin; the result reaches the caller's
 * onActivityResult.
 */
package app.quararia.platform

import android.app.Activity
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager

class ShieldManager(val activity: Activity) {

    fun isInWorkProfile(): Boolean =
        activity.getSystemService(DevicePolicyManager::class.java)!!.isProfileOwnerApp(activity.packageName)

    /**
     * Uses its activity parameter, not the property, and throws when the device lacks managed-user
     * support, before anything is launched.
     */
    fun createWorkProfile(activity: Activity) {
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS)) {
            throw UnsupportedOperationException("Managed profiles are not supported")
        }
        activity.startActivityForResult(
            Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE).putExtra(
                DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME,
                ComponentName(activity, ShieldAdminReceiver::class.java),
            ),
            1,
        )
    }
}

class ShieldAdminReceiver : DeviceAdminReceiver()
