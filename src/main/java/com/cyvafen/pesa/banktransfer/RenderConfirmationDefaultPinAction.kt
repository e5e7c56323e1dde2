package com.cyvafen.pesa.banktransfer

/**
 * A second no-op callback, a separate object from RenderConfirmationEmptyAction1.
 */
object RenderConfirmationEmptyAction2 : () -> Unit by {}
