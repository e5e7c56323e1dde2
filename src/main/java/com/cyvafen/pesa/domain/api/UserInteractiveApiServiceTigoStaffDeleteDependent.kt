/*
 * Forwards a TigoStaffDeleteDependent request to TigoApi.tigoStaffDeleteDependent and returns its
 * Observable. The result type is ResponseTigoStaffAddDependent, the same response type the
 * add-dependent call uses, so both can share response handling.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoStaffDeleteDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import io.reactivex.Observable

internal object UserInteractiveApiServiceTigoStaffDeleteDependent : (TigoApi, TigoStaffDeleteDependent) -> Observable<ResponseTigoStaffAddDependent> {

    override fun invoke(tigoApi: TigoApi, parameters: TigoStaffDeleteDependent): Observable<ResponseTigoStaffAddDependent>
            = tigoApi.tigoStaffDeleteDependent(parameters)
}
