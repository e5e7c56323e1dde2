/*
 * Declares the domain contract for calculating an international transfer fee, which is delivered
 * asynchronously as an Observable response.
 */
package com.cyvafen.pesa.domain.transfers.imt

import com.cyvafen.pesa.domain.api.requests.IMTCalculateFeeParameters
import com.cyvafen.pesa.domain.api.responses.ResponseImtCalculateFee

import io.reactivex.Observable

interface IMTMainInteractor {

    fun imtCalculateFee(parameters: IMTCalculateFeeParameters): Observable<ResponseImtCalculateFee>
}
