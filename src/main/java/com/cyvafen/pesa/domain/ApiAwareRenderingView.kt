/*
 * View contract that renders states bounded by ApiAwareViewState and emits API error reactions as
 * an Observable.
 */
package com.cyvafen.pesa.domain

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import io.reactivex.Observable

interface ApiAwareRenderingView<S : ApiAwareViewState> : RenderingView<S> {

  fun apiErrorReactionIntentions(): Observable<ApiErrorReaction>
}
