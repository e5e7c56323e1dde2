/*
 * Tags contact-list entries as either contact rows or header rows by view type.
 */
package com.cyvafen.pesa.domain.transfers.contacts

interface ContactListItem {
    val viewType: Long
    companion object {
        val CONTACT: Long = 0
        val HEADER: Long = 1
    }
}
