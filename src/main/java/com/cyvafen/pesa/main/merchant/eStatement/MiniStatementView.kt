/*
 * Screen contract that renders MiniStatementViewState and emits each PIN string the user submits.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface MiniStatementView : ApiAwareRenderingView<MiniStatementViewState> {

    fun submitPinIntentions(): Observable<String>

}
