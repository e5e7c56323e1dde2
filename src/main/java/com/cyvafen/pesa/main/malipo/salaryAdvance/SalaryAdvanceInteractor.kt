/*
 * Serves the salary advance use cases of the domain interface by handing each request to a
 * UserInteractiveApiService built from the given TigoApi and preferences. Every method passes its
 * request to the service method of the same name and returns that Observable. The caller's
 * subscription therefore drives the call and receives its result or error.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.CancelSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.CheckSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.PauseSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.SalaryAdvanceCompanyConfigRequest
import com.cyvafen.pesa.domain.api.requests.SalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.UpdateSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.responses.ResponseCheckSalaryAdvance
import com.cyvafen.pesa.domain.api.responses.ResponseSalaryAdvance
import com.cyvafen.pesa.domain.api.responses.ResponseSalaryAdvanceCompanyConfig
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * preferences is exposed as a public property as well as being handed to the service wrapper.
 */
class SalaryAdvanceInteractor(api: TigoApi, val preferences: UserPreferences) :
    com.cyvafen.pesa.domain.corporateExpense.SalaryAdvanceInteractor {
    /**
     * This private property shadows the constructor's api, so every method goes through the
     * wrapper rather than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getSalaryAdvance(request: CheckSalaryAdvanceRequest): Observable<ResponseCheckSalaryAdvance> {
        return api.getSalaryAdvance(request)
            .doOnNext { }
            .doOnError { }
    }

    /**
     * Request, update, stop and pause all return ResponseSalaryAdvance. Check and company config
     * each have their own response type.
     */
    override fun requestSalaryAdvance(request: SalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return api.requestSalaryAdvance(request)
            .doOnNext { }
            .doOnError { }
    }

    override fun updateSalaryAdvance(request: UpdateSalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {

        return api.updateSalaryAdvance(request)
            .doOnNext {  }
            .doOnError { }
    }

    override fun stopSalaryAdvance(request: CancelSalaryAdvanceRequest):Observable<ResponseSalaryAdvance> {
        return api.stopSalaryAdvance(request)
            .doOnNext {  }
            .doOnError { }
    }

    override fun pauseSalaryAdvance(request: PauseSalaryAdvanceRequest): Observable<ResponseSalaryAdvance>{
        return api.pauseSalaryAdvance(request)
            .doOnNext {  }
            .doOnError { }
    }

    override fun getSalaryAdvanceCompanyConfig(request: SalaryAdvanceCompanyConfigRequest): Observable<ResponseSalaryAdvanceCompanyConfig> {
        return api.getSalaryAdvanceCompanyConfig(request)
            .doOnNext {  }
            .doOnError { }
    }
}
