/*
 * Wraps an already-fetched fee response and a top-up interactor into a function from phone number
 * and amount to a submit-form response, which is built only inside the interactor's fee check on
 * that fee.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import io.reactivex.Observable

private class FeeValidatedSubmit(
        val interactor: TopUpInteractor,
        val feeResponse: TransactionFeeResponse
) : (String, Double) -> Observable<SubmitFormResponse> {

    override fun invoke(msisdn: String, amount: Double): Observable<SubmitFormResponse> {
        return interactor.ifFeeIsValid(feeResponse.fee) {
            // The total field is the amount plus the levy tax, or the bare amount when the levy is
            // null: amount 500.0 with levy 2.5 gives 502.5.
            SubmitFormResponse(
                    msisdn,
                    "-",
                    100.0,
                    -1.0,
                    amount + if (feeResponse.levyTax != null) feeResponse.levyTax else 0.0,
                    interactor.description,
                    photo = "",
                    transactionType = feeResponse.transactionType,
                    VAT = feeResponse.vat,
                    lexyTax = feeResponse.levyTax
            )
        }
    }
}
