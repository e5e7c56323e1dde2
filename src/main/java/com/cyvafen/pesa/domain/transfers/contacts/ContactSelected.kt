/*
 * Partial state that carries the recipient the user chose.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.PartialState

data class ContactSelected(val contact: Recipient) : PartialState
