/*
 * Screen contract that adds a stream of PIN strings to API-aware rendering.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface LastTransView: ApiAwareRenderingView<LastTransViewState> {
    fun submitPinIntentions(): Observable<String>
}
