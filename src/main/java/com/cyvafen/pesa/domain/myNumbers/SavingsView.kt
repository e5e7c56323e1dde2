/*
 * View contract that renders SavingsViewState with API awareness and emits each submitted PIN.
 */
package com.cyvafen.pesa.domain.myNumbers

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import com.cyvafen.pesa.domain.savings.SavingsViewState

import io.reactivex.Observable

interface SavingsView : ApiAwareRenderingView<SavingsViewState> {

    fun submitPinIntentions(): Observable<String>
}
