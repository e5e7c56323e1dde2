/*
 * Presenter for the transfer form screen, built on the contact picker presenter, which handles the
 * view's input stream. It provides the starting state, which is either a blank form or one filled
 * from a favourite. It also turns each submitted form into form content whose fields have been
 * checked by the money transfer interactor.
 */
package com.cyvafen.pesa.domain.transfers.visaCard

import com.cyvafen.pesa.domain.validation.ValidatedField.Companion.validatedBy
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler

class TransferFundsPresenter(scheduler: Scheduler,
                             interactor: MoneyTransferInteractor,
                             initialState: TransferFundsViewState? = null,
                             private val asVoucher: (Boolean) -> Unit,
                             liveSearchDelayMs: Int,
                             private val favouritesItem : FavouritesItem? = null
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {
    private val tag = Tag(Layer.PRESENTER, this)

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        return super.handleInput(view)
    }

    override fun getInitialState(): TransferFundsViewState {

        // A favourite pre-fills the form with its receiver, amount, description and voucher flag
        if(favouritesItem!=null) {
         // The !! assertions throw a NullPointerException when the favourite has no receiver or
         // amount. A missing description becomes an empty string. The voucher flag is true only
         // when sendVoucher is exactly "1"; for example, "0" or null gives false.
         return  TransferFundsViewState(
                 Step.FILL_FORM, TransferFundsFormContent(
                 UnvalidatedField(favouritesItem.receiverMsisdn!!),
                 UnvalidatedField(favouritesItem.amount!!.toDouble()),
                 UnvalidatedField(
                         favouritesItem.transactionDesc ?: ""
                 ),
                 favouritesItem.sendVoucher == "1"
         ))
        }else{
            // Without a favourite, the form starts empty at the fill-form step.
            return TransferFundsViewState(Step.FILL_FORM)
        }
    }

    override fun getFormContent(submittedForm: SubmittedForm): TransferFundsFormContent {
        // validatedBy runs each raw field through its matching interactor validator, so every
        // field carries its own validation result.
        return TransferFundsFormContent(
                validatedBy(submittedForm.receiverNumber, interactor::validateReceiverNumber),
                validatedBy(submittedForm.amount, interactor::validateAmount),
                validatedBy(submittedForm.description, interactor::validateDescription),
                sendAsVoucher = false)
    }
}
