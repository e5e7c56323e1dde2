/*
 * Turns accelerometer readings into a shake callback: onShake runs when a second strong jolt
 * follows the first after 100 ms and within about a second. The jolt count and the time of the
 * last jolt carry over between events.
 */
package com.cyvafen.pesa.logging

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector(
    private val onShake: () -> Unit
) : SensorEventListener {

    companion object {
        private const val SHAKE_THRESHOLD_GRAVITY = 2F
        private const val SHAKE_SLOP_TIME_MS = 100
        private const val SHAKE_COUNT_RESET_TIME_MS = 1000
    }

    private var shakeTimestamp: Long = 0
    private var shakeCount = 0


    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val gX = x / SensorManager.GRAVITY_EARTH
        val gY = y / SensorManager.GRAVITY_EARTH
        val gZ = z / SensorManager.GRAVITY_EARTH
        // Gives the magnitude in g, which is about 1 at rest; for example, readings (0, 0, 25)
        // give 2.55 g, above the 2 g threshold.
        val gForceAcceleration = sqrt((gX * gX + gY * gY + gZ * gZ).toDouble()).toFloat()
        if (gForceAcceleration > SHAKE_THRESHOLD_GRAVITY) {
            val now = System.currentTimeMillis()
            if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                // ignore shake events too close to each other (100ms)
                return
            }
            // A gap of more than a second since the previous jolt starts a new count; because the
            // timestamp starts at 0, the very first jolt always resets.
            if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                shakeCount = 0
            }
            shakeTimestamp = now
            shakeCount++
            if (shakeCount == 2) {
                onShake()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
