package com.cyvafen.pesa.domain.codes.initiator

/**
 * The dialog the payment initiator shows: none, the code type choice, merchant number entry, or
 * an incorrect code message.
 */
sealed class DialogState

object NoDialogState : DialogState()

object CodeTypeSelectionState : DialogState()

object EnterMerchantNumberState : DialogState()
