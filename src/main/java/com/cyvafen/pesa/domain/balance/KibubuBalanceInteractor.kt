/*
 * Contract the presenter relies on to validate a pin and run the balance request, with parameters
 * feeding amount formatting and API states coming through the parent interface.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface KibubuBalanceInteractor : ApiAwareInteractor {

    val parameters: Parameters

    fun checkBalanceKibubu(pin: String): Observable<CheckBalanceKibubuResult>

    fun validatePin(pin: String): ValidationResult
}
