/*
 * Declares the loan operations, each returning an RxJava Observable of its response. The overdraft
 * calls share one SubscribeLoanOverDraftRequestParameters type, and subscribe, unsubscribe and
 * loan payment all resolve to ResponseLoanAccountInfo. The Nivushe calls take their own request
 * types, a plain string or nothing.
 */
package com.cyvafen.pesa.domain.financialServices.loans

import com.cyvafen.pesa.domain.api.requests.LoanPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.NivusheLoanDisbursementRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepayRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepaymentHistoryRequest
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

import io.reactivex.Observable

interface LoansInteractor {

    fun getLoanAccountInfo(): Observable<ResponseLoanAccountInfo>
    fun loanPendingTransactionList(): Observable<ResponseLoanTransactionList>
    /**
     * Uses the same parameter type as subscribing, unsubscribing and the outstanding check, so one
     * parameter object can be passed to all the overdraft calls.
     */
    fun loanLimit(parameters:SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanLimit>
    /**
     * Takes no parameters and returns a response typed for a web view rather than loan data.
     */
    fun loanJumoWebView(): Observable<ResponseJumoWebView>
    fun subscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo>
    fun unSubscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo>
    fun loanPayment(parameters: LoanPaymentRequestParameters): Observable<ResponseLoanAccountInfo>
    fun outStandingLoan(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanOutStandingAmount>
    /**
     * Takes an account id string, while the other Nivushe lookups take no argument or, for the
     * outstanding check, a PIN.
     */
    fun getNivusheProductInfo(accountId:String):Observable<ResponseNivusheProductInfo>
    fun nivusheIsEligible():Observable<ResponseNivusheIsEligible>
    fun loanNivusheCreditScore():Observable<ResponseNivusheCreditScore>
    fun nivusheCheckOutstandingLoan(pin:String):Observable<ResponseNivusheCheckOutstanding>
    /**
     * Disbursement and repayment both resolve to ResponseNivushe, so callers cannot tell the two
     * apart by response type alone.
     */
    fun loanDisbursement(request: NivusheLoanDisbursementRequest): Observable<ResponseNivushe>
    fun loanRepaymentHistory(request: NivusheLoanRepaymentHistoryRequest): Observable<ResponseNivusheRepaymentHistory>
    fun loanRepayment(request: NivusheLoanRepayRequest): Observable<ResponseNivushe>
}
