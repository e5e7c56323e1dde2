/*
 * Contract for fetching the bank list as an Observable stream, built from the given user info
 * parameters.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import io.reactivex.Observable

interface BankToWalletInteractor {
    fun getBanks(parameters: UserInfoParameters): Observable<BanksLookupResponse>
}
