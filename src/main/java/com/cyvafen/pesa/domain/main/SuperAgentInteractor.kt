/*
 * Domain contract for super-agent work, where each call takes one request object and returns an
 * RxJava Observable of its response. It covers entity details, Wakala info lists, linking and
 * updating a QR code with an EAN, checking and creating entity details, and NIDA validation.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetWakalaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.WakalaEntityRequestParameters
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse

import io.reactivex.Observable

interface SuperAgentInteractor {
    fun getEntityDetails(guideParameters: WakalaEntityRequestParameters):Observable<ResponseEntityDetails>
    fun getWakalaInfoList(getWakalaDetailsParameters: GetWakalaDetailsParameters):Observable<ResponseWakalaInfo>
    /**
     * Linking and updating use separate request and response types, so each needs its own mapping.
     */
    fun linkQrWithEAN(linkQREANParameters: LinkQREANParameters): Observable<LinkQREANResponse>
    fun updateQrWithEAN(updateQREANParameters: UpdateQREANParameters): Observable<UpdateQREANResponse>
    /**
     * checkEntityDetails and createEntityDetails take different request types and return different
     * responses.
     */
    fun checkEntityDetails(getEntityDetailsParameters: GetEntityDetailsParameters):Observable<ResponseGETEntityDetails>
    fun createEntityDetails(getEntityDetailsParameters: EntityDetailsParameters):Observable<ResponseCreateEntityDetails>
    fun nidaVerifyDetails(nidaVerifyParameters: NIDAValidateRequestParameters):Observable<ResponseStatusNIDA>
}
