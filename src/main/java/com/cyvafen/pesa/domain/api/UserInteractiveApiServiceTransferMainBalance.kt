/*
 * Delegates a TransferMainBalanceRequestParameter request to TigoApi.transferMainBalance and
 * returns the TransferMainBalanceResponse Observable directly. Subscribing, threading and error
 * handling all rest with whoever consumes the stream.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import io.reactivex.Observable

internal object UserInteractiveApiServiceTransferMainBalance : (TigoApi, TransferMainBalanceRequestParameter) -> Observable<TransferMainBalanceResponse> {

    override fun invoke(tigoApi: TigoApi, parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse>
            = tigoApi.transferMainBalance(parameters)
}
