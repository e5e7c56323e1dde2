/*
 * Partial state holding a pin field together with its validation result.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DisplayPinError(val pin: ValidatedField<String>) : PartialState()
