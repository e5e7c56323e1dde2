/*
 * Declares the shop operations for HVC packs as RxJava Observables. One lists offers, one checks
 * packs against an HVCPacksRequest, and two fetch HVC status, either for a given phone number or
 * with no argument.
 */
package com.cyvafen.pesa.domain.shop

import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.HVCPacksRequest
import com.cyvafen.pesa.domain.api.responses.ResponseHVCPackages
import com.cyvafen.pesa.domain.api.responses.ResponseHVCStatus

import io.reactivex.Observable

interface TigoShopInteractor {

    fun getHVCPacks(): Observable<AllofferResponse>
    fun checkHVCPacks(parameters:HVCPacksRequest): Observable<ResponseHVCPackages>

    fun checkHVCStatusByContact(phoneNumber:String): Observable<ResponseHVCStatus>
    fun checkHVCStatus(): Observable<ResponseHVCStatus>
}
