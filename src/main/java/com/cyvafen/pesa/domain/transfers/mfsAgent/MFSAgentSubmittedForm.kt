/*
 * Carries the raw receiver number, amount and description entered for an agent transfer.
 */
package com.cyvafen.pesa.domain.transfers.mfsAgent

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class MFSAgentSubmittedForm(
    receiverNumber: String,
    amount: Double,
    description: String,
) : SubmittedForm(receiverNumber, amount, description)
