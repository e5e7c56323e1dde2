/*
 * Declares the two PIN-authorised queries for recent transactions, each returning an RxJava
 * Observable of its response.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement

import io.reactivex.Observable

interface LastTransInteractor {

    fun getLastFiveTransactions(pin:String): Observable<LastTransResponse>
    fun getMiniStatementTransactions(pin:String): Observable< ResponseMerchantMiniStatement>
}
