/*
 * Domain contract that fetches offers for one request object as an RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponse

import io.reactivex.Observable

interface OffersInterator {
    fun getOffers(companyModeRequestParameters: OffersRequestParameters): Observable<OffersResponse>
}
