/*
 * Source of PUK details: one call maps request parameters to an Observable emitting the response.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.api.requests.PUKDetailsResponse
import com.cyvafen.pesa.domain.api.requests.PUKRequestParameter

import io.reactivex.Observable

interface PUKDetailsInterator {
    fun getPUKDetails(parameters: PUKRequestParameter): Observable<PUKDetailsResponse>
}
