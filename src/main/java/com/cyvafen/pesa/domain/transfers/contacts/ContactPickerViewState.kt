/*
 * Picker state holding the chosen contact, plus the search query and matching contacts, both
 * nullable.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

interface ContactPickerViewState : MoneyTransferViewState {
    val selectedContact: Recipient
    val filteredContacts: List<Recipient>?
    val searchQuery: String?
}
