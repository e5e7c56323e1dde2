/*
 * Intention to open the info-device dialog for the given device.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem

class DisplayInfoDeviceIntention(val device: DeviceItem) : DisplayDialogIntention(DisplayedDialog.INFO_DEVICE)
