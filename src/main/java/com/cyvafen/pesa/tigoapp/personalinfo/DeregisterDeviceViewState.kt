/*
 * Settings state for deregistering one device, holding the chosen device and the PIN field that
 * confirms it.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterDeviceViewState(
  val device: DeviceItem,
  val pin: ValidatableField<String>
) :
  DialogDisplayedViewState(DisplayedDialog.DEREGISTER_DEVICE)
