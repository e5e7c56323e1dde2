/*
 * View state showing the deregister-device dialog for one device and its PIN field.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterDeviceViewState(val device: DeviceItem, val pin: ValidatableField<String>) :
    DialogDisplayedViewState(DisplayedDialog.DEREGISTER_DEVICE)
