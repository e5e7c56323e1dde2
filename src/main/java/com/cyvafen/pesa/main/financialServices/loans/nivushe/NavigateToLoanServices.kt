/*
 * Sends the fragment to the destination named by the api_name_loan_services string resource.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.R

class NavigateToLoanServices(private val fragment: NivusheFragment): () -> Unit {
    override fun invoke() {
        fragment.navigateToFragment(R.string.api_name_loan_services)
    }
}
