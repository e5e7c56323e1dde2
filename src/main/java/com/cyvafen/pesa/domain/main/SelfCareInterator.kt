/*
 * Domain contract for self-care calls, each returning an RxJava Observable. It covers whitelist
 * and registration lookups, self-care menu retrieval, PIN reset with a status check and a cancel,
 * and a subscriber activity check.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.CancelResetPinRequest
import com.cyvafen.pesa.domain.api.requests.MyRegistrationRequest
import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.requests.SubscriberWhiteListRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseIsSubscriberActive
import com.cyvafen.pesa.domain.api.responses.ResponseMyRegistrationDetails
import com.cyvafen.pesa.domain.api.responses.ResponseResetPin
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriberWhitelist

import io.reactivex.Observable

interface SelfCareInterator {
    fun getWhiteListDetails(subscriberWhiteListRequestParameters: SubscriberWhiteListRequestParameters): Observable<ResponseSubscriberWhitelist>
    /**
     * SelfCareMenuDetails and getSelfcareMenusDetails share the same parameter and return types,
     * so the signature alone does not tell them apart.
     */
    fun SelfCareMenuDetails(userinfoParameters: UserInfoParameters): Observable<TigoappSelfCareResponse>
    fun myRegistrationDetails(
        myRegistrationRequest: MyRegistrationRequest
    ): Observable<ResponseMyRegistrationDetails>
    fun getSelfcareMenusDetails(userinfoParameters: UserInfoParameters): Observable<TigoappSelfCareResponse>
    /**
     * resetPin and cancelResetPin both return ResponseResetPin, while the status check returns its
     * own type.
     */
    fun resetPin(resetPinRequest: ResetPinRequest): Observable<ResponseResetPin>
    /**
     * Takes no arguments, like isSubscriberActive, so the caller passes nothing to identify the
     * subscriber.
     */
    fun resetPinCheckStatus(): Observable<ResponseResetPinCheckStatus>
    fun cancelResetPin(cancelResetPinRequest: CancelResetPinRequest): Observable<ResponseResetPin>
    fun isSubscriberActive(): Observable<ResponseIsSubscriberActive>
}
