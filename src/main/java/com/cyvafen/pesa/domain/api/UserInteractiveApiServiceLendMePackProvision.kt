package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.LendMePackProvisionRequest
import com.cyvafen.pesa.domain.api.responses.ResponseLendMePackProvision
import io.reactivex.Observable

/**
 * Holds its request, so a new instance is needed for each provision request.
 */
internal class UserInteractiveApiServiceLendMePackProvision(val parameters: LendMePackProvisionRequest) : (TigoApi,LendMePackProvisionRequest) -> Observable<ResponseLendMePackProvision> {

    /**
     * Sends the constructor's parameters; the request argument passed by the caller is not read.
     */
    override fun invoke(tigoApi: TigoApi, request: LendMePackProvisionRequest) = tigoApi.lendMePackProvision(parameters)
}
