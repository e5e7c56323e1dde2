/*
 * Partial state carrying the list of recipients to display as contacts.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.transfers.contacts.Recipient

data class DisplayContacts(val contacts: List<Recipient>) : PartialState
