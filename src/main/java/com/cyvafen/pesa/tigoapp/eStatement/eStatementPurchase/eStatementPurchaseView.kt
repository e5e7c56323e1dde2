/*
 * Declares what the purchase screen exposes: a stream of entered PIN strings, plus rendering of
 * purchase states.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface eStatementPurchaseView : ApiAwareRenderingView<EstatementPurchaseViewState> {
    val statementIntentions: Observable<String>
}
