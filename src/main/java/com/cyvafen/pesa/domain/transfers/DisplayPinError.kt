/*
 * Partial state carrying the unvalidated PIN field for an error display.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.validation.UnvalidatedField

data class DisplayPinError(val pin: UnvalidatedField<String>) : PartialState
