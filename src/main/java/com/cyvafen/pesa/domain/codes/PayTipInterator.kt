/*
 * Declares a reactive fee calculation for an amount sent to a waiter number.
 */
package com.cyvafen.pesa.domain.codes

import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse

import io.reactivex.Observable

interface PayTipInterator {
    fun calculateFee(
        waiterNumber: String,
        amount: Double
    ): Observable<TransactionFeeResponse>
}
