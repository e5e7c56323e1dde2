package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.transfers.contacts.Recipient

/**
 * Shows contacts that are then used in the contact picker phase
 */
data class DisplayContacts(
    val contacts: List<Recipient>,
) : PartialState
