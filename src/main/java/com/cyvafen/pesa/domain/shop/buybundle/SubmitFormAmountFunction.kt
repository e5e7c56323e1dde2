/*
 * Builds a confirmation summary from a fee once amount and receiver are known, with a dash as
 * name, no photo, and the interactor's current description.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.transfers.SubmitFormResponse

internal class SubmitFormAmountFunction( private val amount: Double,
                                         private val interactor: PlandetailWithContactInteractor,
                                         private val msisdn: String
) : (Double) -> SubmitFormResponse {
    override fun invoke(fee: Double) =
        SubmitFormResponse(msisdn, "-", amount, fee, (fee + amount), interactor.description, photo = "")
}
