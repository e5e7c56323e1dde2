/*
 * Passes a TigoStaffDependentList request to TigoApi.tigoStaffDependentList and returns the
 * Observable of ResponseTigoStaffDependentList as is. Nothing is cached, so each invocation issues
 * its own call.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoStaffDependentList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffDependentList
import io.reactivex.Observable

internal object UserInteractiveApiServiceTigoStaffDependentList : (TigoApi, TigoStaffDependentList) -> Observable<ResponseTigoStaffDependentList> {

    override fun invoke(tigoApi: TigoApi, parameters: TigoStaffDependentList): Observable<ResponseTigoStaffDependentList>
            = tigoApi.tigoStaffDependentList(parameters)
}
