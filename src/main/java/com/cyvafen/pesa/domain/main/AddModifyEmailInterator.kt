/*
 * Domain contract that adds or modifies an email from one parameters object and returns the
 * response as an RxJava Observable.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse

import io.reactivex.Observable

interface AddModifyEmailInterator {
    fun addModifyEmail(
   emailModifyRequestParameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse>

}
