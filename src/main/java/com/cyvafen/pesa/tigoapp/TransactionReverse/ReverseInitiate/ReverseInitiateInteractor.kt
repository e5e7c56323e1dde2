/*
 * Declares the reversal-initiate operations: a local PIN check, and a request that emits the
 * reversal response as an Observable.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface ReverseInitiateInteractor : ApiAwareInteractor {

    /**
     * All five values are passed as strings, and the implementation reorders them into the request
     * parameters.
     */
    fun reversalInitiate(pinCode:String,transactionID: String,callBack:String,receiverNo:String,amount:String): Observable<ReverseInitiateResponse>

    fun validatePin(pin: String): ValidationResult

}
