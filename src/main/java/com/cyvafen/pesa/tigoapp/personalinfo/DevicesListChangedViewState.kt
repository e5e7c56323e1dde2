/*
 * Partial settings state carrying a device list that has changed.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceList

data class DevicesListChangedViewState(val deviceList: DeviceList) : PartialSettingsViewState()
