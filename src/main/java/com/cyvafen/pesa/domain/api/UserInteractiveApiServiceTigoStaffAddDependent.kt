/*
 * Delegates a TigoStaffAddDependent request to TigoApi.tigoStaffAddDependent and returns its
 * Observable unchanged. As a stateless singleton function value, it can be injected or swapped
 * wherever this signature is required.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoStaffAddDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import io.reactivex.Observable

internal object UserInteractiveApiServiceTigoStaffAddDependent : (TigoApi, TigoStaffAddDependent) -> Observable<ResponseTigoStaffAddDependent> {

    override fun invoke(tigoApi: TigoApi, parameters: TigoStaffAddDependent): Observable<ResponseTigoStaffAddDependent>
            = tigoApi.tigoStaffAddDependent(parameters)
}
