/*
 * Requests package details as an Observable through a fresh DSTVInteractor, sending the token
 * stored in preferences.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.DstvPackagesRequest
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPackages
import io.reactivex.Observable

internal object DstvProductListFetcher : Function1<Services, Observable<ResponseDstvPackages>> {
                override fun invoke(services: Services): Observable<ResponseDstvPackages> {
                    // Unlike DstvDueAmountFetcher, the GUID here is a fixed literal rather than
                    // retrieveGuid() from preferences.
                    return DSTVInteractor(services.api, services.preferences)
                            .getDSTVPackagesDetails(DstvPackagesRequest(services.preferences.retrieveToken(), "00000000-0000-0000-0000-000000000000"))
                }
            }
