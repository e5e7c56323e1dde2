/*
 * Converts a DeviceStatus to text with its own toString, as a one-argument function object.
 */
package com.cyvafen.pesa.preferences

import com.cyvafen.pesa.domain.onboarding.DeviceStatus

private object DeviceStatusToString : (DeviceStatus) -> String {
  override fun invoke(value: DeviceStatus): String {
    return value.toString()
  }
}
