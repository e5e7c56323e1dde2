/*
 * Runs the share-data transfer screen on top of the contact-picker presenter. It links API error
 * reactions to the interactor, starts the form from an optional favourite, and turns a submitted
 * form into content whose fields are checked by the interactor's validators. Input handling goes
 * straight to the parent.
 */
package com.cyvafen.pesa.domain.tcra.shareData

import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer.PRESENTER
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step.FILL_FORM
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import io.reactivex.Observable
import io.reactivex.Scheduler

class ShareDataPresenter(
        scheduler: Scheduler,
        interactor: MoneyTransferInteractor,
        initialState: ShareDataViewState? = null,
        liveSearchDelayMs: Int,
        private val favouritesItem: FavouritesItem? = null
) : ContactPickerPresenter(
        scheduler,
        interactor,
        initialState,
        liveSearchDelayMs
) {

    override fun bindIntentions(view: MoneyTransferView) {
        // Subscribes the view's API error reaction intentions with the interactor before the
        // parent binds its own intentions.
        interactor.subscribeToApiErrorReactions(
                view.apiErrorReactionIntentions()
        )

        super.bindIntentions(view)
    }

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> =
            super.handleInput(view)

    /**
     * With a favourite, the form starts filled from its receiver, amount and description, and a
     * null description becomes an empty string; the `!!` calls throw if the receiver or amount is
     * null. Without a favourite, the state holds only the FILL_FORM step.
     */
    override fun getInitialState(): ShareDataViewState =
         favouritesItem?.let {
            ShareDataViewState(FILL_FORM, ShareDataFormContent(
                    UnvalidatedField(it.receiverMsisdn!!),
                    UnvalidatedField(it.amount!!.toDouble()),
                    UnvalidatedField(it.transactionDesc ?: "")))

        } ?: run {
            ShareDataViewState(FILL_FORM)
        }

    /**
     * Each submitted value goes through validatedBy with its matching interactor validator.
     */
    override fun getFormContent(submittedForm: SubmittedForm): ShareDataFormContent = ShareDataFormContent(
            receiverNumber = submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber),
            amount = submittedForm.amount.validatedBy(interactor::validateAmount),
            description = submittedForm.description.validatedBy(interactor::validateDescription)
    )

    private val tag = Tag(PRESENTER, this)
}
