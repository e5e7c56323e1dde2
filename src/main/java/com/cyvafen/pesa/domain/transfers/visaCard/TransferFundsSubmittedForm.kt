/*
 * Holds the raw receiver number, amount and description a user submits, passed unchanged to
 * SubmittedForm.
 */
package com.cyvafen.pesa.domain.transfers.visaCard

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class TransferFundsSubmittedForm(receiverNumber: String,
                                 amount: Double,
                                 description: String
) : SubmittedForm(receiverNumber, amount, description)
