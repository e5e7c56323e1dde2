/*
 * Partial settings state reporting that the device list has changed.
 */
package com.cyvafen.pesa.domain.settings

data class DevicesListChangedViewState(val deviceList: DeviceList) : PartialSettingsViewState()
