package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBank

/**
 * It accepts a bank but changes no state and returns nothing.
 */
object GoToBankSetup: (ResponseExpenseBank) -> Unit {

    override fun invoke(bank: ResponseExpenseBank) {
        // Nothing to configure on the selected bank
    }
}
