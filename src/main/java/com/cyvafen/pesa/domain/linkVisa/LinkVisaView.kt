/*
 * Declares the link-Visa view, which renders LinkVisaViewState and emits balance-check requests as
 * strings.
 */
package com.cyvafen.pesa.domain.linkVisa

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface LinkVisaView : ApiAwareRenderingView<LinkVisaViewState> {
  fun checkBalanceIntentions(): Observable<String>
}
