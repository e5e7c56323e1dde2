/*
 * Declares the e-statement purchase call, which returns an Observable of the response, along with
 * PIN and email checks. It builds on the API state and error reaction handling inherited from
 * ApiAwareInteractor.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.ApiAwareInteractor
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

interface eStatementPurchaseInteractor : ApiAwareInteractor {

    fun planeStatementPurchase(
        PINCode: String,
        EmailId: String,
        ChooseFileType: String,
        RequestType: String
    ): Observable<TigoappeStatementpurchaseResponse>

    fun validatePin(pin: String): ValidationResult

    fun validateEmail(email: String): ValidationResult


}
