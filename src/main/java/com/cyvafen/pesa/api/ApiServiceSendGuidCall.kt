/*
 * Calls sendGuid on the given RetrofitApiService with headersEnrichmentUrl, parameters and
 * testMsisdn, and logs a debug line each time the returned Observable is subscribed.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import io.reactivex.Observable
import retrofit2.Response

/**
 * Here service is an ApiService used only for its log tag; the Retrofit service arrives as the
 * invoke argument api.
 */
internal class ApiServiceSendGuidCall(
    private val headersEnrichmentUrl: String,
    private val parameters: HeadersEnrichmentGuidRequestParameters,
    private val testMsisdn: String,
    private val service: ApiService
) : (RetrofitApiService) -> Observable<Response<SendGuidResponse>> {
    override fun invoke(api: RetrofitApiService): Observable<Response<SendGuidResponse>> =
        api.sendGuid(headersEnrichmentUrl, parameters, testMsisdn)
            .doOnSubscribe {
                logDebug(service.tag.method("sendGuid")) {
                    "Parameters '$parameters' about to be sent to '$headersEnrichmentUrl'"
                }
            }
}
