/*
 * Queries the status of the last MFS transaction by passing the request to TigoApi and returning
 * its ResponseMfsLastTransactionStatus Observable without any processing or mapping.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.MfsLastTransactionStatusRequest
import com.cyvafen.pesa.domain.api.responses.ResponseMfsLastTransactionStatus

import io.reactivex.Observable

internal object MfsLastTransactionStatusCall : Function2<TigoApi, MfsLastTransactionStatusRequest, Observable<ResponseMfsLastTransactionStatus>> {

    override fun invoke(api: TigoApi, request: MfsLastTransactionStatusRequest): Observable<ResponseMfsLastTransactionStatus> {
        return api.MFSLastTransactionStatus(request)
    }
}
