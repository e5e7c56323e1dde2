/*
 * Intention to open the device-info dialog for one chosen device.
 */
package com.cyvafen.pesa.domain.settings

class DisplayInfoDeviceIntention(val device: DeviceItem) : DisplayDialogIntention(DisplayedDialog.INFO_DEVICE)
