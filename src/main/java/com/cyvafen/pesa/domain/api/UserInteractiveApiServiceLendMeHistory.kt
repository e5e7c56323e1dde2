package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.LendMeHistoryRequest
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeHistory
import io.reactivex.Observable

/**
 * Unlike the singletons here, this holds its request, so one instance serves one request.
 */
internal class UserInteractiveApiServiceLendMeHistory(val parameters: LendMeHistoryRequest) : (TigoApi,LendMeHistoryRequest) -> Observable<ResponseLendMeHistory> {

    /**
     * The request sent is the constructor's parameters; the second argument request is not used.
     */
    override fun invoke(tigoApi: TigoApi, request: LendMeHistoryRequest) = tigoApi.lendMeHistory(parameters)
}
