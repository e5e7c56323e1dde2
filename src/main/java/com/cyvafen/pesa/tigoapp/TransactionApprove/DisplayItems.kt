/*
 * A partial state that carries a TransactionReverseResponse, which the view state's plus operator
 * stores as its data.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

internal data class DisplayItems(val data: TransactionReverseResponse) : PartialState()
