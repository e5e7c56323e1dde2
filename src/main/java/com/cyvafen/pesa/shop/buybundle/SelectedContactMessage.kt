/*
 * Builds the "Selected contact" text only when invoked, embedding the recipient through its
 * toString output.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.transfers.contacts.Recipient

private class SelectedContactMessage(private val contact: Recipient) : () -> String {

    override fun invoke(): String {
        return "Selected contact $contact"
    }
}
