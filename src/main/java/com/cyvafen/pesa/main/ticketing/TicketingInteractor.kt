/*
 * Turns each ticketing operation of the domain interface into one call on a
 * UserInteractiveApiService built from the given TigoApi and UserPreferences. Some methods build
 * the request themselves from a few arguments plus the stored session token, while the others
 * forward a request object the caller has already filled in. Each method returns the service's
 * Observable with empty doOnNext and doOnError hooks, so items and errors reach the subscriber
 * unchanged. The class holds only its two collaborators, and nothing in it ties one call to
 * another.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.requests.TicketingDynamicRequestData
import com.cyvafen.pesa.domain.api.requests.TicketingFeeCalculation
import com.cyvafen.pesa.domain.api.requests.TicketingGetDynamicRequestDetails
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventCategoryList
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventList
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventListDetails
import com.cyvafen.pesa.domain.api.requests.TicketingMyActivities
import com.cyvafen.pesa.domain.api.requests.TicketingRedeemTicket
import com.cyvafen.pesa.domain.api.requests.TicketingSubCategoryDetails
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.requests.TicketingViewDetailsById
import com.cyvafen.pesa.domain.api.requests.TicketingViewMyTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingFeeCalculation
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetDynamicDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventCategoryList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingMyActivities
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingRedeemTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubCategoryDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewDetailsById
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewMyTicket
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

import okhttp3.ResponseBody

/**
 * Implements the domain interface that shares this simple name, so the supertype must be written
 * fully qualified to tell the two apart.
 */
class TicketingInteractor(api: TigoApi, private val preferences: UserPreferences) :
    com.cyvafen.pesa.domain.ticketing.TicketingInteractor {
    /**
     * The constructor parameter api is not kept; every request in this class goes through this
     * wrapper, which also receives the preferences.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)

    /**
     * The token is read when this method is called, not when the Observable is subscribed, so a
     * later token change is not seen by an Observable that has already been built.
     */
    override fun getEventListDetails(msisdn: String): Observable<ResponseTicketingGetEventListDetails> {
        return api.ticketingGetEventListDetails(
            TicketingGetEventListDetails(
                sessionToken = preferences.retrieveToken(),
                msisdn = msisdn
            )
        )
            .doOnNext { }
            .doOnError { }
    }

    /**
     * Sends the request to ticketingGetCategoryListDetails. A non-numeric eventId such as "12a"
     * makes toInt throw NumberFormatException straight out of this method, before any Observable
     * exists, so it never reaches onError.
     */
    override fun getDynamicRequestDetails(eventId: String): Observable<ResponseTicketingGetDynamicDetails> {
        return api.ticketingGetCategoryListDetails(
            TicketingGetDynamicRequestDetails(
                eventId = eventId.toInt(),
                sessionToken = preferences.retrieveToken()
            )
        )
            .doOnNext { }
            .doOnError { }
    }

    /**
     * The request is forwarded exactly as given; nothing from preferences is added here, so the
     * caller must fill every field it needs.
     */
    override fun getSubCategoryDetails(request: TicketingSubCategoryDetails):
            Observable<ResponseTicketingSubCategoryDetails> {
        return api.ticketingSubCategoryDetails(request)
            .doOnNext { }
            .doOnError { }
    }


    /**
     * Only the numeric event id is sent, with no session token, and the body comes back unparsed
     * for the caller to read; toInt fails as in getDynamicRequestDetails.
     */
    override fun getDynamicData(eventId: String): Observable<ResponseBody> {
        return api.ticketingGetDynamicData(TicketingDynamicRequestData(eventId.toInt()))
            .doOnNext { }
            .doOnError { }
    }

    override fun getDbLookUpDetails(request: TicketingDbLookUp): Observable<ResponseTicketingDbLookUp> {
        return api.ticketingDbLookUp(request)
            .doOnNext { }
            .doOnError { }
    }

    /**
     * The payment request goes out exactly as the caller built it.
     */
    override fun submitPayment(request: TicketingSubmitPayment): Observable<ResponseTicketingSubmitPayment> {
        return api.ticketingSubmitPayment(request)
            .doOnNext { }
            .doOnError { }
    }

    override fun getMyActivities(request: TicketingMyActivities):
            Observable<ResponseTicketingMyActivities> {
        return api.ticketingGetMyActivities(request)
            .doOnNext { }
            .doOnError { }
    }

    override fun viewDetailsByID(request: TicketingViewDetailsById):
            Observable<ResponseTicketingViewDetailsById> {
        return api.ticketingViewDetailsByID(request)
            .doOnNext { }
            .doOnError { }
    }

    override fun redeemTicket(request: TicketingRedeemTicket):
            Observable<ResponseTicketingRedeemTicket> {
        return api.ticketingRedeemTicket(request)
            .doOnNext { }
            .doOnError { }
    }

    /**
     * The stored session token is the only input this request carries.
     */
    override fun getEventCategoryList(): Observable<ResponseTicketingGetEventCategoryList> {
        return api.ticketingGetEventCategoryList(
            TicketingGetEventCategoryList(
                sessionToken = preferences.retrieveToken()
            )
        )
            .doOnNext { }
            .doOnError { }
    }

    /**
     * The function string is copied into the request unchanged, next to the token read at call
     * time.
     */
    override fun getEventList(function: String): Observable<ResponseTicketingGetEventList> {
        return api.ticketingGetEventList(
            TicketingGetEventList(
                sessionToken = preferences.retrieveToken(),
                function = function
            )
        )
            .doOnNext { }
            .doOnError { }
    }

    /**
     * Like the other forwarding methods, this passes the caller's request through without adding
     * the token.
     */
    override fun getTickets(request: TicketingViewMyTicket): Observable<ResponseTicketingViewMyTicket> {
        return api.ticketingViewMyTicketList(request)
            .doOnNext { }
            .doOnError { }
    }

    /**
     * The fee request is forwarded unchanged, and the computed fee comes back in the emitted
     * response.
     */
    override fun getTicketFee(request: TicketingFeeCalculation): Observable<ResponseTicketingFeeCalculation> {
        return api.ticketingFeeCalculation(request)
            .doOnNext { }
            .doOnError { }
    }

}
