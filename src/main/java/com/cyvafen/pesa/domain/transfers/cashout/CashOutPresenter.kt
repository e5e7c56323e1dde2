/*
 * Plugs the cash-out flow into the shared money-transfer presenter and supplies its starting
 * state, which opens on the form step.
 */
package com.cyvafen.pesa.domain.transfers.cashout

import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.Step

import io.reactivex.Scheduler

class CashOutPresenter(scheduler: Scheduler, interactor: MoneyTransferInteractor, initialState: CashOutViewState? = null):
        MoneyTransferPresenter(scheduler, interactor, initialState) {

    /**
     * Only the step is set, so the form, summary, result and contacts all start empty.
     */
    override fun getInitialState(): CashOutViewState =
         CashOutViewState(Step.FILL_FORM)
}
