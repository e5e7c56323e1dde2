/*
 * Captures form content and a fee response, then turns each amount it receives into a form
 * submission through the interactor, returning whatever that call returns.
 */
package com.cyvafen.pesa.domain.codes

import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse

internal class P2pFeeLambda(
    private val interactor: CodePaymentInteractor,
    private val content: FormContent,
    private val response: TransactionFeeResponse
) : (Double) -> SubmitFormResponse {
    /**
     * Sends levyTax as the fee, response.name as account and payeeName as name; the amount is the
     * only value supplied at call time.
     */
    override fun invoke(amount: Double): SubmitFormResponse {
        return interactor.submitFormResponse(
            content = content,
            amount = amount,
            account = response.name,
            name = response.payeeName,
            transactionType = response.transactionType,
            fee = response.levyTax
        )
    }
}
