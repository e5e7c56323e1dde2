/*
 * Contract for verifying a referral code: it takes request parameters and returns an RxJava
 * Observable of VerifyReferalCodeDetails.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails

import io.reactivex.Observable

interface VerifyReferalCodeInterator{
    fun getVerifyReferalCodeInterator(parameters : VerifyReferalCodeRequestParameters)
            : Observable<VerifyReferalCodeDetails>
}
