/*
 * Requests app information using user info parameters; TigoApi does the work and its
 * TigoappInformationResponse Observable is returned unchanged to the caller.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters

import io.reactivex.Observable

internal object GetAppInfoCall : Function2<TigoApi, UserInfoParameters, Observable<TigoappInformationResponse>> {

    override fun invoke(api: TigoApi, request: UserInfoParameters): Observable<TigoappInformationResponse> {
        return api.getAppInfo(request)
    }
}
