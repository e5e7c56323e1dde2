/*
 * View state showing the deregister-all dialog together with its PIN input field.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.validation.ValidatableField

data class DeregisterAllDevicesViewState(val pin: ValidatableField<String>) :
    DialogDisplayedViewState(DisplayedDialog.DEREGISTER_ALL)
