/*
 * Declares the view's two intention streams, PIN submissions as strings and next-page requests, on
 * top of API-aware rendering.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface ActivityLogView : ApiAwareRenderingView<ActivityLogViewState> {
  fun submitPinIntentions(): Observable<String>
  fun loadNextPageIntentions(): Observable<Unit>
}
