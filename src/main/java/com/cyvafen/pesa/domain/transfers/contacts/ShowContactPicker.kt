package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.PartialState

/**
 * Picker intentions always emit true here.
 */
data class ShowContactPicker(val visible: Boolean) : PartialState
