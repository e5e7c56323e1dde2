/*
 * Declares the two asynchronous ATM cash-out operations; each takes a request object and returns
 * an RxJava Observable that emits the matching response type.
 */
package com.cyvafen.pesa.domain.financialServices.atmCashout

import com.cyvafen.pesa.domain.api.requests.AtmCashOutRequest
import com.cyvafen.pesa.domain.api.requests.GenerateOtpRequest
import com.cyvafen.pesa.domain.api.responses.ResponseAtmCashOut
import com.cyvafen.pesa.domain.api.responses.ResponseGenerateOtp

import io.reactivex.Observable

interface AtmCashOutInteractor {

   fun listOfAtm(request: AtmCashOutRequest):Observable<ResponseAtmCashOut>
      fun generationOfOTP(request: GenerateOtpRequest):Observable<ResponseGenerateOtp>

}
