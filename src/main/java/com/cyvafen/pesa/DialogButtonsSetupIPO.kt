/*
 * Holds which button row DialogIPO shows and the text and background resources for its confirm and
 * cancel buttons.
 */
package com.cyvafen.pesa

data class DialogButtonsSetupIPO(
	val showButtons: ButtonSetupIPO = ButtonSetupIPO.CONFIRM_AND_CANCEL,

	val confirmButtonTextId: Int = R.string.confirm,

	val confirmButtonBackgroundResource: Int = R.drawable.confirm_button_kinara,

	val cancelButtonTextId: Int = R.string.cancel,

	val cancelButtonBackgroundResource: Int = R.drawable.cancel_button,
)
