/*
 * Zero-argument function object that returns the DEFAULT constant of DeviceStatus on each call.
 */
package com.cyvafen.pesa.preferences

import com.cyvafen.pesa.domain.onboarding.DeviceStatus

internal object DeviceStatusDefault : () -> DeviceStatus {
    override fun invoke(): DeviceStatus = DeviceStatus.DEFAULT
}
