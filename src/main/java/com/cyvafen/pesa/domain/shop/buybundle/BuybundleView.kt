/*
 * Adds a stream of tab-change strings to a view that renders BuybundleViewState.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface BuybundleView : ApiAwareRenderingView<BuybundleViewState> {

    fun ChangeTabIntention(): Observable<String>
}
