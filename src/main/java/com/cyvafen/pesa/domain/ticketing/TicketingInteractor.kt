/*
 * Declares the ticketing operations as RxJava Observable streams: browsing events and categories,
 * loading event and sub-category details, fee calculation, payment submission, viewing and
 * redeeming tickets, activity history and database look-ups. Each method takes either a plain
 * string or a request object and returns a stream of the matching response type. Nothing in the
 * interface enforces a call order between these operations.
 */
package com.cyvafen.pesa.domain.ticketing

import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.requests.TicketingFeeCalculation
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

import io.reactivex.Observable

import okhttp3.ResponseBody

/**
 * Implementations decide where and when the work runs, because every result reaches the caller
 * only through the returned Observable.
 */
interface TicketingInteractor {
    fun getEventList(function: String):Observable<ResponseTicketingGetEventList>
    fun getEventCategoryList():Observable<ResponseTicketingGetEventCategoryList>
    /**
     * Despite the method name, the only input is an msisdn string, so the details it returns are
     * selected by that number.
     */
    fun getEventListDetails(msisdn: String):Observable<ResponseTicketingGetEventListDetails>
    fun getSubCategoryDetails(request: TicketingSubCategoryDetails):Observable<ResponseTicketingSubCategoryDetails>
    fun getMyActivities(request: TicketingMyActivities):Observable<ResponseTicketingMyActivities>
    /**
     * Shares the eventId input with getDynamicRequestDetails but is the only method returning a
     * raw ResponseBody, so the caller must parse the body itself.
     */
    fun getDynamicData(eventId: String):Observable<ResponseBody>
    fun getDynamicRequestDetails(eventId: String):Observable<ResponseTicketingGetDynamicDetails>
    /**
     * Takes its own request object and does not reuse a submitPayment request.
     */
    fun getTicketFee(request :TicketingFeeCalculation):Observable<ResponseTicketingFeeCalculation>
    fun submitPayment(request : TicketingSubmitPayment):Observable<ResponseTicketingSubmitPayment>
    fun getTickets(request: TicketingViewMyTicket):Observable<ResponseTicketingViewMyTicket>
    fun viewDetailsByID(request : TicketingViewDetailsById):Observable<ResponseTicketingViewDetailsById>
    fun redeemTicket(request : TicketingRedeemTicket):Observable<ResponseTicketingRedeemTicket>
        /**
         * Results come back typed as ResponseTicketingDbLookUp.
         */
        fun getDbLookUpDetails(request: TicketingDbLookUp):Observable<ResponseTicketingDbLookUp>

}
