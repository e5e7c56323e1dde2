/*
 * Adds a stream of submitted PIN strings to an API-aware rendering view.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface ReverseInitiateView : ApiAwareRenderingView<ReverseInitiateViewState> {
    val statementIntentions : Observable<String>
}
