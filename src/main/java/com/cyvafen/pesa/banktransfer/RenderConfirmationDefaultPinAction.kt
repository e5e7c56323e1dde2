package com.cyvafen.pesa.banktransfer

/**
 * A second no-op callback, a separate object from RenderConfirmationBiometricFailureAction.
 */
object RenderConfirmationDefaultPinAction : () -> Unit by {}
