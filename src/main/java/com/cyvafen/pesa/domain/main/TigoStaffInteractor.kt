/*
 * Domain contract for staff features: a whitelist check, a user-name lookup, and listing and
 * deleting dependents, each returning an RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffDependentList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR

import io.reactivex.Observable

interface TigoStaffInteractor {
    fun getWhiteListTigoStaffAndHR(): Observable<ResponseWhiteListTigoStaffAndHR>
    fun tigoStaffGetUserName(tigoStaffInfoParameters: TigoStaffGetUserName):Observable<ResponseTigoStaffGetUserName>
    fun tigoStaffDependentList():Observable<ResponseTigoStaffDependentList>
    /**
     * The dependent id is a plain String, and deletion returns the add-dependent response type.
     */
    fun tigoStaffDeleteDependent(depenedentId:String):Observable<ResponseTigoStaffAddDependent>
}
