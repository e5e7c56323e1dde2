/*
 * View contract with two event streams: a request to call support and a signal that the
 * call-support state was handled.
 */
package com.cyvafen.pesa.domain.support

import com.cyvafen.pesa.domain.RenderingView

import io.reactivex.Observable

import kotlin.Unit

interface CustomerSupportView: RenderingView<CustomerSupportViewState> {
    fun callSupportHandledIntentions(): Observable<Unit>
    fun callSupportIntentions(): Observable<Unit>
}
