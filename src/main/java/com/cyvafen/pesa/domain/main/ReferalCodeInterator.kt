/*
 * Domain contract returning ReferalCodeDetails for one request object as an RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails

import io.reactivex.Observable

interface ReferalCodeInterator {
    fun getReferalCode(supportLinkUrlParameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails>
}
