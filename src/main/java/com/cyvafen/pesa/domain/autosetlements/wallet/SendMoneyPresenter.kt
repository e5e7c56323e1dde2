/*
 * Wallet send-money presenter built on the contact-picker presenter. It inherits input handling
 * unchanged. Its overrides supply a starting state on the form-filling step and turn a submitted
 * form into form content, pairing each field with the interactor's matching validator.
 */
package com.cyvafen.pesa.domain.autosetlements.wallet

import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyFormContent
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyViewState

import io.reactivex.Observable
import io.reactivex.Scheduler

class SendMoneyPresenter(
    scheduler: Scheduler,
    interactor: MoneyTransferInteractor,
    initialState: SendMoneyViewState? = null,
    liveSearchDelayMs: Int,
    private val favouritesItem: FavouritesItem? = null
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)


    /**
     * Delegates straight to the parent, so input is handled exactly as in ContactPickerPresenter.
     */
    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {


        return super.handleInput(view)
    }


    /**
     * Returns a new state on Step.FILL_FORM with every other field at its default.
     */
    override fun getInitialState(): SendMoneyViewState = SendMoneyViewState(currentStep = Step.FILL_FORM)


    /**
     * validatedBy pairs each raw value with its check; the two trailing flags are always false
     * here.
     */
    override fun getFormContent(submittedForm: SubmittedForm): SendMoneyFormContent =
        SendMoneyFormContent(
            submittedForm.receiverNumber validatedBy interactor::validateReceiverNumber,
            submittedForm.amount validatedBy interactor::validateAmount,
            submittedForm.description validatedBy interactor::validateDescription,
            false,
            false
        )


}
