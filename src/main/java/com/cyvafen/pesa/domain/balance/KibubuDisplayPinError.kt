/*
 * Balance-flow partial state that carries the validated PIN field whose error is shown.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.validation.ValidatedField

data class KibubuDisplayPinError(val pin: ValidatedField<String>) : KibubuPartialState()
