/*
 * Builds a selfcare interactor from the shared api and preferences. It returns the Observable from
 * changeUserStatusLockPIN, which is given a fixed reason text.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseChangeUserStatusLockPIN
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import io.reactivex.Observable

object ChangeUserStatusRequest : (Services) -> Observable<ResponseChangeUserStatusLockPIN> {

    override fun invoke(services: Services): Observable<ResponseChangeUserStatusLockPIN> {
        val interactor = TigoappSelfcareInteractorClass(services.api, services.preferences)
        // The reason string is constant, so callers cannot vary it.
        return interactor.changeUserStatusLockPIN("Change status to block")
    }
}
