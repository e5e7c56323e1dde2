/*
 * Submits a language change: the parameters go unchanged to TigoApi, whose ResponseStatus
 * Observable is returned without any mapping or error handling.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus

import io.reactivex.Observable

internal object ChangeLanguageCall : Function2<TigoApi, ChangeLanguageParameters, Observable<ResponseStatus>> {

    override fun invoke(api: TigoApi, request: ChangeLanguageParameters): Observable<ResponseStatus> {
        return api.changeLanguage(request)
    }
}
