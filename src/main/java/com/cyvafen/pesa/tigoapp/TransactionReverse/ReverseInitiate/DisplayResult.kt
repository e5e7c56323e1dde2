/*
 * Wraps the reversal-initiate response in a PartialState once it arrives.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse

data class DisplayResult(val result: ReverseInitiateResponse) : PartialState()
