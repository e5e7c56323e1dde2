/*
 * Forwards a VirtualCardChangeEmailRequestParameters request to TigoApi.virtualCardChangeEmail and
 * returns its Observable. The response type is ResponseVirtualCardEnableDisableEmail, so callers
 * parse the reply with that model rather than a change-email-specific one.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.VirtualCardChangeEmailRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardEnableDisableEmail
import io.reactivex.Observable

internal object UserInteractiveApiServiceVirtualCardChangeEmail : (TigoApi, VirtualCardChangeEmailRequestParameters) -> Observable<ResponseVirtualCardEnableDisableEmail> {

    override fun invoke(tigoApi: TigoApi, parameters: VirtualCardChangeEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail>
            = tigoApi.virtualCardChangeEmail(parameters)
}
