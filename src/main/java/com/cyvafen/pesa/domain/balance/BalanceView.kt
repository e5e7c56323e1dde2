/*
 * Emits each PIN the user submits and renders BalanceViewState.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface BalanceView : ApiAwareRenderingView<BalanceViewState> {
    fun checkBalanceIntentions(): Observable<String>
}
