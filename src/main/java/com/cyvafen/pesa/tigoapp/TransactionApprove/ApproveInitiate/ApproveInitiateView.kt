package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

/**
 * I am an MVI (Model- View- Intentions) interface used to
 * interact with the approve initiate screen.
 *
 */
interface ApproveInitiateView : ApiAwareRenderingView<ApproveInitiateViewState> {

    /**
     * Emits the entered PIN each time the user submits it.
     */
    fun getStatementIntentions(): Observable<String>

}
