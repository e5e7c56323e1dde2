/*
 * Records an entered amount against one product on the fragment, then moves the flow to the
 * payment confirmation step.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import android.widget.CheckBox
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.NivusheProduct
import com.cyvafen.pesa.domain.financialServices.loans.NivusheStep

internal class NivusheAmountConfirmLambda(
    private val fragment: NivusheFragment,
    private val product: NivusheProduct,
) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.apply {
            selectedProductCode = product.productCode
            enteredAmount = it
            isGetDisbursement = true
            // Unchecks the terms box so it must be ticked again; throws if the fragment has no
            // view.
            view!!.findViewById<CheckBox>(R.id.nivushe_terms_and_conditions).isChecked = false
        }

        fragment.goto(NivusheStep.CONFIRM_PAYMENT)
    }
}
