/*
 * Produces "Selected contact" followed by the Recipient's string form.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.domain.transfers.contacts.Recipient

class SelectedContactMessage(private val contact: Recipient) : () -> String by { "Selected contact $contact" }
