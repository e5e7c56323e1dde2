/*
 * View contract whose submitPinIntentions stream feeds PIN text into MyNumbersPresenter's
 * validation chain.
 */
package com.cyvafen.pesa.domain.myNumbers

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface MyNumbersView : ApiAwareRenderingView<MyNumbersViewState> {

  fun submitPinIntentions(): Observable<String>

}
