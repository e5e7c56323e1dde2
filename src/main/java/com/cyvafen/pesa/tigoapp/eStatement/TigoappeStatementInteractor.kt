/*
 * Contract for fetching the eStatement response as an Observable.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse

import io.reactivex.Observable

interface TigoappeStatementInteractor {
    fun getSelfcaremenu(): Observable<TigoappeStatementResponse>
}
