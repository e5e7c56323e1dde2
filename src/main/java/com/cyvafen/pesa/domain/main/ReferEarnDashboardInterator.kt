/*
 * Domain contract that fetches refer-and-earn dashboard details for one request object as an
 * RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.ReferEarnDashboardParameters
import com.cyvafen.pesa.domain.api.responses.ReferEarnDashboardDetails

import io.reactivex.Observable

interface ReferEarnDashboardInterator {
    fun getReferEarnDashboardDetails(supportLinkUrlParameters: ReferEarnDashboardParameters): Observable<ReferEarnDashboardDetails>
}
