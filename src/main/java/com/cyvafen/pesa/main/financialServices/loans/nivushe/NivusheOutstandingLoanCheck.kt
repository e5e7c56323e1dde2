/*
 * Keeps a PIN, and when invoked with Services it builds a LoansInteractor from the api and
 * preferences and returns the Observable of the outstanding-loan check for that PIN.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import com.cyvafen.pesa.main.financialServices.loans.LoansInteractor

import io.reactivex.Observable

class NivusheOutstandingLoanCheck(private val pin: String): (Services)->Observable<ResponseNivusheCheckOutstanding> {
    override fun invoke(services: Services) = services.let {
        LoansInteractor(it.api, it.preferences)
            .nivusheCheckOutstandingLoan(pin)
    }
}
