/*
 * Declares what the balance presenter needs from the domain: the parameters used to format
 * amounts, a PIN check that returns a ValidationResult, and the balance request itself.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable

interface BalanceInteractor : ApiAwareInteractor {
    val parameters: Parameters

    fun checkBalance(pin: String): Observable<CheckBalanceResult>

    fun validatePin(pin: String): ValidationResult
}
