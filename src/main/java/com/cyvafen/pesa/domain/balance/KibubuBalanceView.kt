/*
 * View contract that emits each submitted pin string and renders balance states.
 */
package com.cyvafen.pesa.domain.balance

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface KibubuBalanceView : ApiAwareRenderingView<KibubuBalanceViewState> {
    fun checkBalanceKibubuIntentions(): Observable<String>
}
