/*
 * Contract for loading the app information menu as an observable response.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import io.reactivex.Observable

interface informationInteractor {
    fun getAppInfo(): Observable<TigoappInformationResponse>

}
