/*
 * Implements HBBInfoInteractorBase by forwarding each request, as given, to a
 * UserInteractiveApiService that the constructor builds from the TigoApi and the user preferences.
 * Every method returns the service's Observable with only side-effect hooks attached, so items and
 * errors reach the subscriber unchanged. getApiStates exposes that same service's state stream, so
 * a caller can watch it alongside any of these requests. No method here reads the preferences
 * itself; only the service is given them.
 */
package com.cyvafen.pesa.main.SetDeviceInfo

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor.HBBInfoInterator as HBBInfoInteractorBase
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class HBBInfoInterator(api: TigoApi, preferences: UserPreferences) : HBBInfoInteractorBase {
    private val preferences: UserPreferences

    private val api: UserInteractiveApiService

    init {
        this.preferences = preferences
        this.api = UserInteractiveApiService(api, this.preferences)
    }

    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {
        return api.getHbbNumber(parameters)
                .doOnNext { response ->



                }
    }

    /**
     * The interface method getHBBDetails maps onto the service's singular getHBBDetail.
     */
    override fun getHBBDetails(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> {
        return api.getHBBDetail(parameters)
                .doOnNext { response ->



                }
    }

    /**
     * getEntites and getTigoEntites take the same EntitiesRequestParameters type and return
     * EntitiesResponse, but they call different service methods, getEntities and getTigoEntities,
     * so swapping them changes which request is made.
     */
    override fun getEntites(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return api.getEntities(parameters)
                .doOnNext { response ->



                }
    }

    override fun getTigoShopBalanceDetails(parameters: TigoShopParameters): Observable<TigoShopBalanceResponse> {
        return api.getTigoShopBalance(parameters)
                .doOnNext { response ->



                }
    }

    /**
     * The doOnError hook only observes the failure, and RxJava still delivers the error to the
     * subscriber's onError.
     */
    override fun getTigoEntites(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return api.getTigoEntities(parameters)
                .doOnNext { response ->



                }
                .doOnError { error ->


                }
    }
}
