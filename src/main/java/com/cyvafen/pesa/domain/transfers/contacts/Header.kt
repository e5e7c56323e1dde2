/*
 * Header list item holding one initial character, with the header view type.
 */
package com.cyvafen.pesa.domain.transfers.contacts

data class Header(val initial: Char) : ContactListItem {
    override val viewType: Long = ContactListItem.HEADER
}
