/*
 * Serves the super-agent flows (entity details, QR-to-EAN links, NIDA checks and wakala info) by
 * passing each request object straight to one UserInteractiveApiService and handing back that
 * service's Observable. The class keeps no per-call state. The service built at construction is
 * the only thing the methods share, so all of them use the same TigoApi and UserPreferences.
 * Results and errors reach the caller only through the returned stream, so callers must subscribe
 * to it and handle both there.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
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
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.TransferDependencies

import io.reactivex.Observable

/**
 * Super agent Interactor.
 * Responsible for providing the managers with the desired data in an organised manner
 * Each method should be responsible for calling the corresponding API service method and returning the type needed
 */
class SuperAgentInteractor(
    api: TigoApi,
    private val preferences: UserPreferences,
    val dependencies: TransferDependencies? = null
) : com.cyvafen.pesa.domain.main.SuperAgentInteractor {

    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Wraps the constructor's TigoApi together with the preferences. This private field shadows
     * the api parameter, so every method below goes through this wrapper rather than calling the
     * raw TigoApi.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)

    override fun getEntityDetails(parameters: WakalaEntityRequestParameters) : Observable<ResponseEntityDetails> {
        return api.getEntityDetails(parameters)
            .doOnNext { }
    }

    override fun linkQrWithEAN(parameters: LinkQREANParameters) : Observable<LinkQREANResponse> {
        return api.linkQrWithEAN(parameters)
            .doOnNext { }
            .doOnError { }
    }

    override fun updateQrWithEAN(parameters: UpdateQREANParameters) : Observable<UpdateQREANResponse> {
        return api.updateQrWithEAN(parameters)
            .doOnNext { }
            .doOnError { }
    }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> {
        return api.createEntityDetails(parameters)
            .doOnNext { }
            .doOnError { }
    }

    /**
     * Takes GetEntityDetailsParameters and yields ResponseGETEntityDetails. This is a different
     * request and response pair from getEntityDetails above, so the two methods are not
     * interchangeable.
     */
    override fun checkEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> {
        return api.checkEntityDetails(parameters)
            .doOnNext { }
    }

    /**
     * Any error from the NIDA call reaches the subscriber as an onError event of this Observable.
     */
    override fun nidaVerifyDetails(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return api.nidaVerifyDetails(parameters)
            .doOnNext { }
            .doOnError { }
    }

    override fun getWakalaInfoList(parameters: GetWakalaDetailsParameters): Observable<ResponseWakalaInfo> {
        return api.getWakalaInfoList(parameters)
            .doOnNext { }
            .doOnError { }
    }
}
