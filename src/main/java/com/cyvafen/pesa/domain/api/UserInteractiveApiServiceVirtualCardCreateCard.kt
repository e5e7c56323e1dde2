/*
 * Passes a VirtualCardCreateRequestParameters request to TigoApi.virtualCardCreateCard and returns
 * the Observable of ResponseVirtualCardCreate unchanged. It is a stateless singleton that adds no
 * mapping or scheduling.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardCreate
import io.reactivex.Observable

internal object UserInteractiveApiServiceVirtualCardCreateCard : (TigoApi, VirtualCardCreateRequestParameters) -> Observable<ResponseVirtualCardCreate> {

    override fun invoke(tigoApi: TigoApi, parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate>
            = tigoApi.virtualCardCreateCard(parameters)
}
