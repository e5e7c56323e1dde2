/*
 * The contract for a view that renders ReverseTransViewState and exposes TransactionbyIDIntentions
 * as a stream of strings.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface ReverseTransView: ApiAwareRenderingView<ReverseTransViewState> {

    fun TransactionbyIDIntentions(): Observable<String>
}
