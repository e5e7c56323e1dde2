/*
 * Implements the domain-layer corporate expense contract by forwarding each call to a
 * UserInteractiveApiService built from the given TigoApi and the same UserPreferences. The four
 * parameterless queries wrap the token read from preferences in a SessionToken before calling the
 * service. The other four pass the caller's request object through unchanged. Every method returns
 * the service's Observable, so callers subscribe and handle results themselves.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.ChangeInitiatorRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRetirementRequest
import com.cyvafen.pesa.domain.api.requests.GetOtherExpenseInitiator
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBankList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseCreate
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseOtherInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseWhiteList
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class ExpenseInteractor(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.corporateExpense.ExpenseInteractor {

    /**
     * This property shadows the constructor parameter of the same name, so every method below goes
     * through this wrapper rather than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    /**
     * The token is read when this method is called, not when the Observable is subscribed, so a
     * result held past a token change still sends the earlier token.
     */
    override fun expenseCheckWhiteListMSISDN(): Observable<ResponseExpenseWhiteList> {
        return api.expenseCheckWhiteListMSISDN(
                SessionToken(preferences.retrieveToken())
        ).doOnNext {
        }.doOnError {
        }
    }

    override fun expenseInitiatorList(): Observable<ResponseExpenseInitiatorList> {
        return api.expenseInitiatorList(
                SessionToken(preferences.retrieveToken())
        ).doOnNext {
        }.doOnError {
        }
    }

    override fun expenseBankList(): Observable<ResponseExpenseBankList> {
        return api.expenseBankList(
                SessionToken(preferences.retrieveToken())
        ).doOnNext {
        }.doOnError {
        }
    }

    override fun getExpenseList(): Observable<ResponseExpenseList> {
        return api.getExpenseList(
                SessionToken(preferences.retrieveToken())
        ).doOnNext {
        }.doOnError {
        }
    }

    /**
     * Unlike the list queries, no token is added here: the request is sent exactly as the caller
     * built it.
     */
    override fun createExpenseRequest(request: CreateExpenseRequest): Observable<ResponseExpenseCreate> {
        return api.createExpenseRequest(request
        ).doOnNext {
        }.doOnError {
        }
    }

    override fun createExpenseRetirementRequest(request: CreateExpenseRetirementRequest): Observable<ResponseExpenseCreate> {
        return api.createExpenseRetirementRequest(request)
    }

    override fun getExpenseOtherInitiatorsList(request: GetOtherExpenseInitiator): Observable<ResponseExpenseOtherInitiatorList> {
        return api.getExpenseOtherInitiatorsList(request)
    }

    /**
     * The response type is the same one the whitelist check returns.
     */
    override fun expenseChangeInitiator(request: ChangeInitiatorRequest): Observable<ResponseExpenseWhiteList> {
        return api.expenseChangeInitiator(request)
    }

}
