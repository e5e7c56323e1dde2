/*
 * Forwards a UserInfoParameters request to TigoApi.geteStatement and returns its Observable
 * unchanged. As a stateless object, it can be passed wherever a two-argument function value is
 * expected.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import io.reactivex.Observable

internal object UserInteractiveApiServiceGeteStatement : (TigoApi , UserInfoParameters) -> Observable<TigoappeStatementResponse> {

    override fun invoke(tigoApi: TigoApi, parameters: UserInfoParameters): Observable<TigoappeStatementResponse>
        = tigoApi.geteStatement(parameters)
}
