/*
 * Declares the HBB and shop balance lookups. Each call delivers its result through an Observable
 * of its own response type, so a caller gets the outcome by subscribing. getEntites and
 * getTigoEntites take the same EntitiesRequestParameters and emit the same EntitiesResponse, so
 * only the implementation tells them apart.
 */
package com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor

import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo

import io.reactivex.Observable

interface HBBInfoInterator {
  fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo>
  open fun getTigoShopBalanceDetails(parameters: TigoShopParameters): Observable<TigoShopBalanceResponse>
  open fun getHBBDetails(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse>
  open fun getEntites(parameters: EntitiesRequestParameters): Observable<EntitiesResponse>
  open fun getTigoEntites(parameters: EntitiesRequestParameters): Observable<EntitiesResponse>
}
