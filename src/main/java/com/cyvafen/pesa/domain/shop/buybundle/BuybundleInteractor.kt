/*
 * Declares the bundle-buying data sources as RxJava Observables, each emitting one response type.
 * The general and HBB offer lists take a tab position and a flag. The other bundle lists, HBB
 * mobile packs, special packs and banners take no arguments.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleTigoBoomResponse
import com.cyvafen.pesa.domain.api.requests.ResponseSpecialPack

import io.reactivex.Observable

interface BuybundleInteractor {
    /**
     * tabposition is passed as a String, not an index, and the meaning of isname is left to the
     * implementation.
     */
    fun getBuybundleData(tabposition:String,    isname:Boolean): Observable<AllofferResponse>
    fun getBuyBundleSaiziYakoData():Observable<BuybundleSaizeYakoResponse>
    fun getBuyBundleTigoBoomData():Observable<BuybundleTigoBoomResponse>
    fun getHBBBuybundleData(tabposition:String,	isname:Boolean):Observable<AllHBBofferResponse>
    fun getHBBMobilePacksBuybundleDataNew():Observable<AllHBBofferResponse>
    fun getSpecialPacks():Observable<ResponseSpecialPack>
    fun getBanners():Observable<BannerResponse>


}
