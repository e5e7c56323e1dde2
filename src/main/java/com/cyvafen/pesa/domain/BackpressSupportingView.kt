/*
 * Contract for a view that exposes back-press intentions as an Observable of Unit events.
 */
package com.cyvafen.pesa.domain

import io.reactivex.Observable

interface BackpressSupportingView {

  fun backPressIntentions(): Observable<Unit>

}
