/*
 * A rendering view for ChapChapViewState that also emits a status-check stream.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.ApiAwareRenderingView

import io.reactivex.Observable

interface ChapChapView : ApiAwareRenderingView<ChapChapViewState> {

    fun checkstatus(): Observable<String>
}
