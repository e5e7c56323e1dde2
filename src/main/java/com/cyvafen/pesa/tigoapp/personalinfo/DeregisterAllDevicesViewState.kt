/*
 * Settings state for the deregister-all dialog, carrying the PIN field that confirms the action.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterAllDevicesViewState(val pin: ValidatableField<String>) :
  DialogDisplayedViewState(DisplayedDialog.DEREGISTER_ALL)
