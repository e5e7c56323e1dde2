/*
 * Declares the auto-settlement operations: looking up a merchant by code, listing, creating and
 * changing settlements, accepting terms, and adding, editing or toggling a schedule. Every
 * operation takes a request object and returns an RxJava Observable of the matching response, so
 * callers get the result by subscribing.
 */
package com.cyvafen.pesa.domain.autosetlements

import com.cyvafen.pesa.domain.api.requests.AutoSettlementsEnableSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManageTerms
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsSchedule
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseListAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLookUp

import io.reactivex.Observable

interface AutoSettlementInteractor {
    fun merchantLookUp(code: String): Observable<ResponseMerchantLookUp>

    /**
     * Listing, creating and managing settlements all take the same AutoSettlementsManage request;
     * only the response type separates list results from create and manage results.
     */
    fun listSettlement(
            parameters: AutoSettlementsManage
    ): Observable<ResponseListAutoSettlements>

    fun newSettlement(
            parameters: AutoSettlementsManage
    ): Observable<ResponseAutoSettlementsManage>

    fun manageSettlement(
            parameters: AutoSettlementsManage
    ): Observable<ResponseAutoSettlementsManage>

    fun manageTermsAndConditions(
            parameters: AutoSettlementsManageTerms
    ): Observable<ResponseAutoSettlements>

    fun addScheduler(
            parameters: AutoSettlementsSchedule
    ): Observable<ResponseAutoSettlements>

    fun editScheduler(
            parameters: AutoSettlementsSchedule
    ): Observable<ResponseAutoSettlements>

    fun enableDisableScheduler(
            parameters: AutoSettlementsEnableSchedule
    ): Observable<ResponseAutoSettlements>
}
