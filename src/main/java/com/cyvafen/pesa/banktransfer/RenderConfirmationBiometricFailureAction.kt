/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.cyvafen.pesa.banktransfer

object RenderConfirmationBiometricFailureAction : () -> Unit by {}
