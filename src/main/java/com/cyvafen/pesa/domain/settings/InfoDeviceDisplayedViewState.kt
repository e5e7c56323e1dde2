/*
 * Dialog state that shows information about the given device.
 */
package com.cyvafen.pesa.domain.settings

data class InfoDeviceDisplayedViewState(val device: DeviceItem) : DialogDisplayedViewState(DisplayedDialog.INFO_DEVICE)
