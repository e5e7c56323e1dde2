/*
 * Carries the raw, not yet validated add-family submission through the shared SubmittedForm
 * constructor.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class AddFamilySubmittedForm(receiverNumber: String,
                                   amount: Double,
                                   description: String) : SubmittedForm(receiverNumber, amount, description)
