/*
 * Partial state that returns the view to PIN submission and replaces its PIN field.
 */
package com.cyvafen.pesa.domain.linkVisa

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DisplayPinError(val pin: ValidatedField<String>) : PartialState()
