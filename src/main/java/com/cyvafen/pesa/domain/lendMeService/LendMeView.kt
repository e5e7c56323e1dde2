/*
 * Rendering view for lend-me state that also emits submitted pin strings.
 */
package com.cyvafen.pesa.domain.lendMeService

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface LendMeView : ApiAwareRenderingView<LendMeViewState> {
    fun submitPinIntentions(): Observable<String>
}
