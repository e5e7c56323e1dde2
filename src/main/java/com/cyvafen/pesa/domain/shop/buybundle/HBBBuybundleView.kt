/*
 * Like BuybundleView, but it renders HBBBuybundleViewState and emits tab-change strings.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface HBBBuybundleView : ApiAwareRenderingView<HBBBuybundleViewState> {

    fun ChangeTabIntention(): Observable<String>
}
