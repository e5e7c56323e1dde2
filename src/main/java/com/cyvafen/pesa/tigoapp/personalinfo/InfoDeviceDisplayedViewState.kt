/*
 * Settings state showing the info-device dialog for one device.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem

data class InfoDeviceDisplayedViewState(val device: DeviceItem) :
  DialogDisplayedViewState(DisplayedDialog.INFO_DEVICE)
