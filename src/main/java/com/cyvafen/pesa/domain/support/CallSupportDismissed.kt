package com.cyvafen.pesa.domain.support

/**
 * The call-support prompt was closed; the screen returns to its empty state.
 */
class CallSupportDismissed : PartialState()
