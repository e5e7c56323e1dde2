/*
 * Presents the agent transfer screen on top of the contact picker presenter. It starts in the
 * fill-form step and turns each submitted form into form content whose fields are checked by the
 * interactor's validators.
 */
package com.cyvafen.pesa.domain.transfers.mfsAgent

import com.cyvafen.pesa.domain.validation.ValidatedField.Companion.validatedBy
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import io.reactivex.Scheduler

class MFSAgentPresenter(
    scheduler: Scheduler,
    interactor: MoneyTransferInteractor,
    initialState: MFSAgentViewState? = null,
    liveSearchDelayMs: Int
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * API error reaction intentions are subscribed first, then the parent presenter binds its own
     * intentions.
     */
    override fun bindIntentions(view: MoneyTransferView) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        super.bindIntentions(view)
    }

    override fun getInitialState() = MFSAgentViewState(Step.FILL_FORM)

    /**
     * validatedBy pairs each submitted field with its matching interactor validator.
     */
    override fun getFormContent(submittedForm: SubmittedForm) = MFSAgentFormContent(
        receiverNumber = validatedBy(submittedForm.receiverNumber, interactor::validateReceiverNumber),
        amount = validatedBy(submittedForm.amount, interactor::validateAmount),
        description = validatedBy(submittedForm.description, interactor::validateDescription)
    )
}
