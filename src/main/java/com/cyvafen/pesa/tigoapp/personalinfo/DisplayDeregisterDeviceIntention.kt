/*
 * Intention to open the deregister-device dialog for the given device.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem

class DisplayDeregisterDeviceIntention(val device: DeviceItem) : DisplayDialogIntention(
  DisplayedDialog.DEREGISTER_DEVICE
)
