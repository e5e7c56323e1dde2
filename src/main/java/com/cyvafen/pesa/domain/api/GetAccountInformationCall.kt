/*
 * Loads account information for one MSISDN: the number is fixed at construction, and each invoke
 * pairs it with the supplied session token.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.settings.AccountInformation

import io.reactivex.Observable

internal class GetAccountInformationCall(private val msisdn: String) : Function2<TigoApi, SessionToken, Observable<AccountInformation>> {

    override fun invoke(api: TigoApi, request: SessionToken): Observable<AccountInformation> {
        return api.getAccountInformation(msisdn, request)
    }
}
