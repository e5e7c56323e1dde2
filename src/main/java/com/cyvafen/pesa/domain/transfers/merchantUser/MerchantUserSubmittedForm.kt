/*
 * Raw merchant form input: the base receiver, amount and description, plus short code, network
 * type and country strings.
 */
package com.cyvafen.pesa.domain.transfers.merchantUser

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class MerchantUserSubmittedForm(
    receiverNumber: String,
    amount: Double,
    description: String,
    val shortCode: String,
    val networkType: String,
    val country: String
) : SubmittedForm(receiverNumber, amount, description)
