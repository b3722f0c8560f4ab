/*
 * Hosts the platform side of two method channels, each backed by a MethodCallDispatcher, and
 * implements GPS mocking through a test provider named gps plus recording of a successful work
 * profile setup.
 */
package com.quararia.quararia_app

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import app.quararia.platform.MethodCallDispatcher
import app.quararia.platform.ShieldManager

class MainActivity : Activity() {

    val shieldManager = ShieldManager(this)

    val channels = mapOf(
        "app.quararia/gps" to MethodCallDispatcher(this, MethodCallDispatcher.MODE_GPS),
        "app.quararia/shield" to MethodCallDispatcher(this, 1),
    )

    /**
     * The provider must be added and enabled before a location is set; accuracy, wall time and
     * elapsed realtime are filled so the Location counts as complete, which
     * setTestProviderLocation requires.
     */
    fun startMockLocation(lat: Double, lng: Double) {
        with(getSystemService(LocationManager::class.java)!!) {
            addTestProvider("gps", false, false, false, false, true, true, true, 1, 1)
            setTestProviderEnabled("gps", true)
            setTestProviderLocation("gps", Location("gps").apply {
                latitude = lat
                longitude = lng
                accuracy = 1f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
    }

    fun stopMockLocation() {
        getSystemService(LocationManager::class.java)!!.removeTestProvider("gps")
    }

    /**
     * Any successful result is stored, whatever the requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            getSharedPreferences("shield", 0).edit().putBoolean("work_profile_created", true).apply()
        }
    }
}
