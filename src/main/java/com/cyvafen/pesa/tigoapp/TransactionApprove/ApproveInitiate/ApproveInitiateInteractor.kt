/*
 * Declares the calls to approve or reject a transaction with a PIN, and to check that PIN locally
 * before sending it.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ApproveInitiateInteractor : ApiAwareInteractor {
    /**
     * Every argument is a string, including the rejection flag.
     */
    fun approveInitiate(pinCode: String, transactionID: String, callbackToken: String, isRejection: String, senderNo: String, amount: String): Observable<ReverseInitiateResponse>
    fun validatePin(pin: String): ValidationResult
}
