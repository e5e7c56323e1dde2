/*
 * Partial state that asks for a PIN and carries the validated PIN.
 */
package com.cyvafen.pesa.domain.savings

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AskForPin (val pin: ValidatedField<String>) :PartialState()
