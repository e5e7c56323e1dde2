/*
 * Carries raw, unvalidated input for an international transfer, adding short code, network type
 * and country strings.
 */
package com.cyvafen.pesa.domain.transfers.imt

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class ImtSubmittedForm(
        receiverNumber: String,
        amount: Double,
        description: String,
        val shortCode: String,
        val networkType: String,
        val country: String
) : SubmittedForm(receiverNumber, amount, description)
