/*
 * The contract for the approve screen. It renders ReverseTransApproveViewState and exposes a
 * stream of String intentions.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface ReverseTransApproveView: ApiAwareRenderingView<ReverseTransApproveViewState> {
    fun TransactionbyIDIntentions():Observable<String>
}
