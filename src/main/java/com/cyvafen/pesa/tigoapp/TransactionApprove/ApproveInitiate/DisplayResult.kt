/*
 * Partial update that moves to the result step and carries the response.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse

data class DisplayResult(val result: ReverseInitiateResponse): PartialState()
