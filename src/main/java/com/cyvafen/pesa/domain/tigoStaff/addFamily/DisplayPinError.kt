package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.validation.UnvalidatedField

/**
 * Updates pin error in the current state
 */
data class DisplayPinError(val pin: UnvalidatedField<String>) : PartialState
