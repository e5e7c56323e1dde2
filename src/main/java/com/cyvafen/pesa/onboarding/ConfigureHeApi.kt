/*
 * Builds a new UserInteractiveApiService from the shared api and preferences each time it is
 * invoked. Returns the Observable from tigoCheckHEStatus, sent with the params given at
 * construction.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TigoConfigureHE
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE

import io.reactivex.Observable

class ConfigureHeApi (
    private val params: TigoConfigureHE
) : (Services) -> Observable<ResponseTigoConfigureHE> {
    override fun invoke(services: Services): Observable<ResponseTigoConfigureHE> {
        return UserInteractiveApiService(
            services.api, services.preferences
        ).tigoCheckHEStatus(params)
    }
}
