/*
 * Domain contract that fetches internet setting details for one request object as an RxJava
 * Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails

import io.reactivex.Observable

interface InternetSettingInterator {
    fun getInterNetSettingDetails(supportLinkUrlParameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>
}
