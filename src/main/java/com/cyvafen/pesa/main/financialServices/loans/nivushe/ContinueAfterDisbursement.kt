/*
 * Picks the next step after a disbursement response: on success it rechecks for an outstanding
 * loan using the PIN typed into the fragment's view, otherwise it goes back to service selection.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponseNivushe
import com.cyvafen.pesa.domain.financialServices.loans.NivusheStep
import com.cyvafen.pesa.main.PinSubmission

class ContinueAfterDisbursement(private val response:ResponseNivushe,private val fragment: NivusheFragment):
    () -> Unit {
    override fun invoke() {
        // The status check ignores case, so "OK" also counts; the fragment's view must exist,
        // because view!! throws when it is null.
        if (response.status.equals("ok", true))
            fragment.apiCheckForNivusheOutstandingLoan(
                fragment.view!!.findViewById<PinSubmission>(R.id.pin).text
            )
        else
            fragment.goto(NivusheStep.SELECT_SERVICE)
    }
}
