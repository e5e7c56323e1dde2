package com.cyvafen.pesa.banktransfer

/**
 * No-op callback for confirmation rendering; invoking it changes nothing.
 */
object RenderConfirmationEmptyAction1 : () -> Unit by {}
