/*
 * Partial state that raises the PIN prompt and carries the validated PIN.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AskForPin(val pin: ValidatedField<String>) : PartialState()
