/*
 * Contract for an interactor that publishes API states as an Observable and consumes a stream of
 * API error reactions.
 */
package com.cyvafen.pesa.domain

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import io.reactivex.Observable

interface ApiAwareInteractor  {

    val getApiStates: Observable<ApiState>

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>)
}
