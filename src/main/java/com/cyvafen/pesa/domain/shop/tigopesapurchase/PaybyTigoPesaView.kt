/*
 * Rendering view for PaybyTigoPesaViewState that also exposes two String intent streams, one per
 * check.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface PaybyTigoPesaView : ApiAwareRenderingView<PaybyTigoPesaViewState> {


    fun checkAirtimeIntentions(): Observable<String>
    fun checkBalanceIntentions(): Observable<String>
}
