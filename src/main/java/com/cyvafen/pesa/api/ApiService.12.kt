package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardChangeEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardEnableDisableEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListEmailIdsRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardSaveEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardValidityRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseLoanAccountInfo
import com.cyvafen.pesa.domain.api.responses.ResponseLoanLimit
import com.cyvafen.pesa.domain.api.responses.ResponseLoanOutStandingAmount
import com.cyvafen.pesa.domain.api.responses.ResponseLoanTransactionList
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardCreate
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardEnableDisableEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardLimit
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardList
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardSaveEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView

import io.reactivex.Observable

// Virtual card and loan endpoints. Each one runs its Retrofit call through the shared
// request helper and logs the call under its endpoint name.
class ApiService : TigoApi {

    /**
     * Every endpoint here passes RequestType.NON_TRANSACTION. A new endpoint copied from these
     * gets that type too, so choose it on purpose rather than by copying. The loggingAs label is a
     * string literal, not taken from the method name, so renaming a method needs its label changed
     * to keep logs matching.
     */
    override fun virtualCardValidityDays(parameters: VirtualCardValidityRequestParameters): Observable<ResponseVirtualCardValidity> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardValidityDays(parameters).loggingAs("virtualCardValidityDays")
        }
    }

    override fun virtualCardListCards(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardList> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardListCards(parameters).loggingAs("virtualCardListCards")
        }
    }

    override fun virtualCardCreateCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardCreateCard(parameters).loggingAs("virtualCardCreateCard")
        }
    }

    /**
     * Enable/disable uses the view request and response types, as delete does below. A change to
     * either type affects all three calls.
     */
    override fun virtualCardEnableDisableCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardEnableDisableCard(parameters).loggingAs("virtualCardEnableDisableCard")
        }
    }

    /**
     * Renewal uses the create request and response types, so a field added for creation also
     * becomes part of the renew request.
     */
    override fun virtualCardRenewCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardRenewCard(parameters).loggingAs("virtualCardRenewCard")
        }
    }

    /**
     * Takes only the session token, with no card-specific parameters, unlike the other card calls.
     */
    override fun virtualCardLimit(parameters: SessionToken): Observable<ResponseVirtualCardLimit> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardLimit(parameters).loggingAs("virtualCardLimit")
        }
    }

    override fun virtualCardViewCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardViewCard(parameters).loggingAs("virtualCardViewCard")
        }
    }

    override fun virtualCardTransactions(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardTransactions> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardTransactions(parameters).loggingAs("virtualCardTransactions")
        }
    }

    override fun virtualCardDelete(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardDelete(parameters).loggingAs("virtualCardDelete")
        }
    }

    override fun virtualCardSaveEmail(parameters: VirtualCardSaveEmailRequestParameters): Observable<ResponseVirtualCardSaveEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardSaveEmail(parameters).loggingAs("virtualCardSaveEmail")
        }
    }

    override fun virtualCardListEmailIds(parameters: VirtualCardListEmailIdsRequestParameters): Observable<ResponseVirtualCardListEmailIds> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardListEmailIds(parameters).loggingAs("virtualCardListEmailIds")
        }
    }

    override fun virtualCardEnableDisableEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardEnableDisableEmail(parameters).loggingAs("virtualCardEnableDisableEmail")
        }
    }

    /**
     * Delete and change both return the enable/disable email response type, so that type has to
     * fit all three email calls.
     */
    override fun virtualCardDeleteEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardDeleteEmail(parameters).loggingAs("virtualCardDeleteEmail")
        }
    }

    override fun virtualCardChangeEmail(parameters: VirtualCardChangeEmailRequestParameters) : Observable<ResponseVirtualCardEnableDisableEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardChangeEmail(parameters).loggingAs("virtualCardChangeEmail")
        }
    }

    /**
     * The loan endpoints use expression bodies but follow the same pattern: a non-transaction type
     * and a label equal to the method name.
     */
    override fun getLoanAccountInfo(token: SessionToken): Observable<ResponseLoanAccountInfo>
            = assuming(RequestType.NON_TRANSACTION) { it.getLoanAccountInfo(token).loggingAs("getLoanAccountInfo") }

    override fun subscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo>
            = assuming(RequestType.NON_TRANSACTION) { it.subscribeLoanOverDraft(parameters).loggingAs("subscribeLoanOverDraft") }

    /**
     * Unsubscribe, outstanding amount and limit all take the subscribe parameters type, so a field
     * added there is part of all four requests.
     */
    override fun unSubscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo>
            = assuming(RequestType.NON_TRANSACTION) { it.unSubscribeLoanOverDraft(parameters).loggingAs("unSubscribeLoanOverDraft") }

    override fun outStandingLoan(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanOutStandingAmount>
            = assuming(RequestType.NON_TRANSACTION) { it.outStandingLoan(parameters).loggingAs("outStandingLoan") }

    override fun loanLimit(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanLimit>
            = assuming(RequestType.NON_TRANSACTION) { it.loanLimit(parameters).loggingAs("loanLimit") }

    override fun loanTransactionList(token: SessionToken): Observable<ResponseLoanTransactionList>
            = assuming(RequestType.NON_TRANSACTION) { it.loanTransactionList(token).loggingAs("loanTransactionList") }

}
