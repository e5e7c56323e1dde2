/*
 * Partial state that starts PIN validation: it stops asking and stores the PIN.
 */
package com.cyvafen.pesa.domain.savings

import com.cyvafen.pesa.domain.validation.ValidatedField

data class ValidatePIN (val pin: ValidatedField<String>) :PartialState()
