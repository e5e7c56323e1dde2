/*
 * Intention to open the deregister dialog for one chosen device.
 */
package com.cyvafen.pesa.domain.settings

class DisplayDeregisterDeviceIntention(val device: DeviceItem) : DisplayDialogIntention(DisplayedDialog.DEREGISTER_DEVICE)
