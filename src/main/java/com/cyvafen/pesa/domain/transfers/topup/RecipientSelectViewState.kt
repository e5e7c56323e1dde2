/*
 * Holds the recipient step's data: the chosen contact, empty by default, and an unvalidated, blank
 * phone-number field.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class RecipientSelectViewState(
    val selectedContact: Recipient = Recipient.EMPTY,
    val phoneNumber: ValidatableField<String> = UnvalidatedField("")
)
