/*
 * Adapts loan and Nivushe requests from the app's loan screens onto a UserInteractiveApiService
 * built from the given TigoApi and the user's preferences, returning each call's Observable for
 * the caller to subscribe to. Methods with no arguments, and the two Nivushe ones that take a pin
 * or account id, build their request from the session token stored in UserPreferences. Methods
 * that take a ready request object forward it unchanged, so the caller must already have put any
 * token in it. The class keeps no state besides the service and the preferences.
 */
package com.cyvafen.pesa.main.financialServices.loans

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.LoanPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.NivusheCheckOutstandingRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanDisbursementRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepayRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepaymentHistoryRequest
import com.cyvafen.pesa.domain.api.requests.NivusheProductInfoRequest
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseJumoWebView
import com.cyvafen.pesa.domain.api.responses.ResponseLoanAccountInfo
import com.cyvafen.pesa.domain.api.responses.ResponseLoanLimit
import com.cyvafen.pesa.domain.api.responses.ResponseLoanOutStandingAmount
import com.cyvafen.pesa.domain.api.responses.ResponseLoanTransactionList
import com.cyvafen.pesa.domain.api.responses.ResponseNivushe
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCreditScore
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheIsEligible
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheRepaymentHistory
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class LoansInteractor(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.financialServices.loans.LoansInteractor {

    /**
     * Inside the methods, api means this wrapped service, because the constructor parameter with
     * the same name is visible only in initializers.
     */
    private val api = UserInteractiveApiService(api, preferences)


    /**
     * The token is read when this method runs, not when the Observable is subscribed, so a token
     * stored later is not picked up by an Observable made earlier.
     */
    override fun getLoanAccountInfo(): Observable<ResponseLoanAccountInfo> {
        return api.getLoanAccountInfo(SessionToken(preferences.retrieveToken())).doOnNext {
        }.doOnError {
        }
    }

    /**
     * The parameters are forwarded as they are; no token is added here.
     */
    override fun subscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo> {
        return api.subscribeLoanOverDraft(parameters).doOnNext {

        }.doOnError {

        }
    }

    override fun unSubscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo> {
        return api.unSubscribeLoanOverDraft(parameters).doOnNext {

        }.doOnError {

        }
    }

    /**
     * Uses the same parameter type as the overdraft subscription calls and passes it through
     * unchanged.
     */
    override fun outStandingLoan(parameters: SubscribeLoanOverDraftRequestParameters):Observable<ResponseLoanOutStandingAmount>{
        return  api.outStandingLoan(parameters).doOnNext {

        }.doOnError {

        }
    }
    override fun loanLimit(parameters: SubscribeLoanOverDraftRequestParameters):Observable<ResponseLoanLimit>{
        return  api.loanLimit(parameters).doOnNext {

        }.doOnError {

        }
    }

    /**
     * Builds its request only from the stored token and calls the service's loanTransactionList.
     */
    override fun loanPendingTransactionList(): Observable<ResponseLoanTransactionList> {
        return api.loanTransactionList(SessionToken(preferences.retrieveToken())).doOnNext {

        }.doOnError {

        }
    }
    override fun loanPayment(parameters: LoanPaymentRequestParameters): Observable<ResponseLoanAccountInfo> {
        return  api.loanPayment(parameters).doOnNext {

        }.doOnError {

        }
    }

    override fun nivusheIsEligible(): Observable<ResponseNivusheIsEligible>{
        return api.nivusheIsEligible(SessionToken(preferences.retrieveToken())).doOnNext {

        }.doOnError {

        }
    }
    /**
     * The request carries both the stored token and the pin the user entered.
     */
    override fun nivusheCheckOutstandingLoan(pin: String): Observable<ResponseNivusheCheckOutstanding>{
        return api.nivusheCheckOutstandingLoan(NivusheCheckOutstandingRequest(preferences.retrieveToken(), pin) )

    }
    /**
     * Pairs the stored token with the given account id.
     */
    override fun getNivusheProductInfo(accountId: String): Observable<ResponseNivusheProductInfo>{
        return api.getNivusheProductInfo( NivusheProductInfoRequest(preferences.retrieveToken(), accountId))

    }

    /**
     * Disbursement, repayment and history requests are built by the caller and passed through
     * unchanged.
     */
    override fun loanDisbursement(request: NivusheLoanDisbursementRequest): Observable<ResponseNivushe>{
        return api.loanDisbursement(request)

    }
    override fun loanRepayment(request: NivusheLoanRepayRequest): Observable<ResponseNivushe>{
        return api.loanRepayment(request)

    }
    override fun loanRepaymentHistory(request: NivusheLoanRepaymentHistoryRequest): Observable<ResponseNivusheRepaymentHistory>{
        return api.loanRepaymentHistory(request)

    }
    /**
     * Like the credit score call below, this takes only the stored token.
     */
    override fun loanJumoWebView(): Observable<ResponseJumoWebView>{
        return api.loanJumoWebView(SessionToken(preferences.retrieveToken()))

    }
    override fun loanNivusheCreditScore(): Observable<ResponseNivusheCreditScore>{
        return api.loanNivusheCreditScore(SessionToken(preferences.retrieveToken()))

    }


}
