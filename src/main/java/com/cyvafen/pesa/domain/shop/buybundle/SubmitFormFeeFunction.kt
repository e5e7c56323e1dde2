/*
 * Adapts a fee response into a function of receiver number and amount: it passes the fee to the
 * interactor's ifFeeIsValid together with a SubmitFormAmountFunction that builds the summary.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse

import io.reactivex.Observable

private class SubmitFormFeeFunction(private val interactor: PlandetailWithContactInteractor, private val feeResponse: TransactionFeeResponse) : (String, Double) -> Observable<SubmitFormResponse> {
    override fun invoke(msisdn: String, amount: Double) =
        interactor.ifFeeIsValid(feeResponse.fee, SubmitFormAmountFunction(amount, interactor, msisdn))
}
