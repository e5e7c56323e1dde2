/*
 * Drives the add-family screen on top of ContactPickerPresenter. It starts at the FILL_FORM step
 * and turns each submitted form into AddFamilyFormContent, whose receiver number is checked by the
 * interactor.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter

import io.reactivex.Scheduler

class AddFamilyPresenter(scheduler: Scheduler,
                                      interactor: MoneyTransferInteractor,
                                      initialState: AddFamilyViewState? = null,
                                      liveSearchDelayMs: Int)
    : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * The API error reactions are subscribed before the inherited bindings are set up.
     */
    override fun bindIntentions(view: MoneyTransferView) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        super.bindIntentions(view)
    }

    override fun getInitialState() = AddFamilyViewState(Step.FILL_FORM)

    /**
     * Only the receiver number is carried over, so the submitted amount and description are
     * replaced by the form's defaults.
     */
    override fun getFormContent(submittedForm: SubmittedForm) = AddFamilyFormContent(
            submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber)
    )
}
