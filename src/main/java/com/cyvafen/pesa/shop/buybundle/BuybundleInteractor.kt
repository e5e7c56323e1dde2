/*
 * Supplies the buy-bundle screens with server data. Every request method reads the session token
 * from UserPreferences at call time and wraps it in the parameter type that the matching endpoint
 * takes. It then forwards the request to a UserInteractiveApiService built from the given TigoApi
 * and the same preferences. The offer and HBB calls also carry the notification token.
 * getApiStates exposes that service's state stream, which the presenters merge with the request
 * results.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleTigoBoomResponse
import com.cyvafen.pesa.domain.api.requests.NewBuyBundleParameters
import com.cyvafen.pesa.domain.api.requests.ResponseSpecialPack
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * Implements the domain-layer BuybundleInteractor contract. The preferences are kept rather than a
 * token, so each call sends whatever token is stored when it runs.
 */
class BuybundleInteractor(api: TigoApi, private val preferences: UserPreferences) :
    com.cyvafen.pesa.domain.shop.buybundle.BuybundleInteractor {

    /**
     * Built once per interactor, so every request below and getApiStates go through the same
     * service instance.
     */
    private val api: UserInteractiveApiService =
        UserInteractiveApiService(api, preferences)

    val getApiStates: Observable<ApiState>
        get() = this.api.getApiStates

    override fun getBuybundleData(
        tabposition: String,
        isname: Boolean
    ): Observable<AllofferResponse> {
        // The tab position is sent as buyBundleId, isname as getName, and the notification token
        // as deviceToken. Both presenters pass an empty string and true.
        return api.getBuyBundleDetails(
            BuybundleParameters(
                sessionToken = preferences.retrieveToken(),
                buyBundleId = tabposition,
                getName = isname,
                deviceToken = preferences.retrieveNotificationToken()
            )
        ).doOnNext { }
    }

    /**
     * Takes TigoShopParameters holding only the session token.
     */
    override fun getBuyBundleSaiziYakoData(): Observable<BuybundleSaizeYakoResponse> {
        return api.getBuyBundleSaiziYakoDetails(
            TigoShopParameters(
                sessionToken = preferences.retrieveToken()
            )
        ).doOnNext { }
    }

    /**
     * Uses the bare SessionToken request type, which getSpecialPacks also uses.
     */
    override fun getBuyBundleTigoBoomData(): Observable<BuybundleTigoBoomResponse> {
        return api.getBoomBuyBundle(
            SessionToken(
                sessionToken = preferences.retrieveToken()
            )
        ).doOnNext { }
    }
    //for getting hbb offers
    override fun getHBBBuybundleData(
        tabposition: String,
        isname: Boolean
    ): Observable<AllHBBofferResponse> {
        // Builds the same BuybundleParameters as getBuybundleData but calls the HBB endpoint and
        // yields AllHBBofferResponse, which HBBBuybundlePresenter consumes.
        return api.getHBBBuyBundleDetails(
            BuybundleParameters(
                sessionToken = preferences.retrieveToken(),
                buyBundleId = tabposition,
                getName = isname,
                deviceToken = preferences.retrieveNotificationToken()
            )
        ).doOnNext { }
    }

    override fun getBanners(): Observable<BannerResponse> {
        return api.getBanners(
            UserInfoParameters(
                sessionToken = preferences.retrieveToken()
            )
        ).doOnNext { }
    }

    /**
     * Unlike getHBBBuybundleData, it takes no tab or name flag. Only the session token is sent, in
     * NewBuyBundleParameters.
     */
    override fun getHBBMobilePacksBuybundleDataNew(): Observable<AllHBBofferResponse> {
        return api.buyBundleHBBMobilePacksNew(
            NewBuyBundleParameters(
                sessionToken = preferences.retrieveToken()
            )
        ).doOnNext { }
    }

    override fun getSpecialPacks(): Observable<ResponseSpecialPack> {
        return api.buyBundleSpecialPacks(SessionToken(sessionToken = preferences.retrieveToken())).doOnNext { }
    }
}
