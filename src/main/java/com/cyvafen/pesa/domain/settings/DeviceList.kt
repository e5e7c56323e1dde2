/*
 * Wraps the list of registered devices as one value.
 */
package com.cyvafen.pesa.domain.settings

data class DeviceList(
    val devices: List<DeviceItem>
)
