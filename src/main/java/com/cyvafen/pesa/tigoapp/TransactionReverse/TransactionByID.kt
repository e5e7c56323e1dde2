/*
 * A partial state that carries the result of a by-ID reversal lookup.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData

data class TransactionByID(val mtransactionData:TransactionReverseData): PartialState()
