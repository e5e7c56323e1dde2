/*
 * Carries a whole TransactionReverseResponse as a PartialState, next to DisplayApiState, for
 * showing loaded data.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse

data class DisplayItems(val data: TransactionReverseResponse): PartialState()
