/*
 * Holds one fetched transaction record as a partial state value.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData

data class TransactionByID(val mtransactionData: TransactionReverseData) : PartialState() {

}
