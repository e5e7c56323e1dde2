/*
 * Sends a TigoStaffGetUserName request to TigoApi.tigoStaffGetUserName and returns that Observable
 * unchanged. The object holds no state, so concurrent callers can share this single instance.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffGetUserName
import io.reactivex.Observable

internal object UserInteractiveApiServiceTigoStaffGetUserName : (TigoApi, TigoStaffGetUserName) -> Observable<ResponseTigoStaffGetUserName>{

    override fun invoke(tigoApi: TigoApi, parameters: TigoStaffGetUserName): Observable<ResponseTigoStaffGetUserName>
            = tigoApi.tigoStaffGetUserName(parameters)
}
