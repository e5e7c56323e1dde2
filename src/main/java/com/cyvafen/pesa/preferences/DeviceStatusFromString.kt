/*
 * Function object that maps a string to a DeviceStatus by delegating to DeviceStatus.fromString.
 */
package com.cyvafen.pesa.preferences

import com.cyvafen.pesa.domain.onboarding.DeviceStatus

internal object DeviceStatusFromString : (String) -> DeviceStatus {
    override fun invoke(value: String): DeviceStatus = DeviceStatus.fromString(value)
}
