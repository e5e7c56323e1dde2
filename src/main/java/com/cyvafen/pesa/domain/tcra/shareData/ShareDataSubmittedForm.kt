/*
 * Passes the raw share-data receiver number, amount and description unchanged to SubmittedForm.
 */
package com.cyvafen.pesa.domain.tcra.shareData

import com.cyvafen.pesa.domain.transfers.SubmittedForm

class ShareDataSubmittedForm(receiverNumber: String, amount: Double, description: String) : SubmittedForm(receiverNumber, amount, description) {
}
