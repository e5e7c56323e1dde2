/*
 * Implements the domain auto-settlement interactor by passing each request to a
 * UserInteractiveApiService built from the injected API and preferences. Each method returns the
 * service's Observable unchanged, so subscribing, threading and error handling are left to the
 * caller. Only the merchant lookup builds its own request, reading the token and a language flag
 * from preferences when it is called.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsEnableSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManageTerms
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsSchedule
import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseListAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLookUp
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * Auto settlements business logic
 */
class AutoSettlementInteractor constructor(
        api: TigoApi,
        private val preferences: UserPreferences) : com.cyvafen.pesa.domain.autosetlements.AutoSettlementInteractor {


    /**
     * Wraps the raw TigoApi with the same preferences. Inside methods, api refers to this field,
     * not to the constructor parameter.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun manageTermsAndConditions(parameters: AutoSettlementsManageTerms): Observable<ResponseAutoSettlements> {
        return this.api.autoSettlementManageTerms(parameters)
    }

    /**
     * Add and edit take the same AutoSettlementsSchedule type and call different service
     * endpoints.
     */
    override fun addScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return this.api.autoSettlementAddScheduler(parameters)
    }

    override fun editScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return this.api.autoSettlementChangeScheduler(parameters)
    }

    override fun enableDisableScheduler(parameters: AutoSettlementsEnableSchedule): Observable<ResponseAutoSettlements> {
        return this.api.autoSettlementEnableDisableScheduler(parameters)
    }

    /**
     * Listing, creating and managing all take AutoSettlementsManage. Listing yields
     * ResponseListAutoSettlements, while new and manage yield ResponseAutoSettlementsManage.
     */
    override fun listSettlement(parameters: AutoSettlementsManage): Observable<ResponseListAutoSettlements> {
        return this.api.autoSettlementListSettlement(parameters)
    }

    override fun newSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return this.api.autoSettlementNewSettlement(parameters)
    }

    override fun manageSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return this.api.autoSettlementManageSettlement(parameters)
    }

    override fun merchantLookUp(code: String): Observable<ResponseMerchantLookUp> {
        // The flag is "1" only when the stored language's string is exactly "en_TZ". Any other
        // value, such as "en_US", gives "2".
        return api.payMerchantLookUp(MerchantPayLookUpParameters(
                code,
                preferences.retrieveToken(),
                if (preferences.retrieveLanguage().toString() == "en_TZ") "1" else "2"
        ))
    }
}
