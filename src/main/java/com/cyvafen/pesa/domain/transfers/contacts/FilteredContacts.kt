/*
 * Partial state that pairs a search query with the contacts it matched.
 */
package com.cyvafen.pesa.domain.transfers.contacts

import com.cyvafen.pesa.domain.transfers.PartialState

data class FilteredContacts(
    val searchQuery: String?,
    val filteredContacts: List<Recipient>?
) : PartialState
