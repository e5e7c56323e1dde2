/*
 * Supplies the approve screen's data: the full reverse-transaction response, a single transaction
 * looked up by ID, and a ValidationResult for an entered transaction ID.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ReverseTransApproveInteractor {
    fun getTransactionApprove(): Observable<TransactionReverseResponse>

    fun getTransactionApproveByID(transactionID: String): Observable<TransactionReverseData>

    fun validateTransactionField (transactionID:String):ValidationResult
}
