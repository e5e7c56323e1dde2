/*
 * Declares the reactive source that supplies the ChapChapResponse data.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.api.requests.ChapChapResponse

import io.reactivex.Observable

interface ChapChapInteractor {

  fun getChopchopData(): Observable<ChapChapResponse>

}
