/*
 * Declares what the reverse-transaction screen needs: a stream of reversible transactions, a
 * single transaction looked up by ID, and a check of an entered ID.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ReverseTransInteractor {
    fun getTransactionReverse(): Observable<TransactionReverseResponse>
    fun getTransactionReverseByID(transactionID: String): Observable<TransactionReverseData>
    fun validateTransactionField(transactionID: String): ValidationResult
}
