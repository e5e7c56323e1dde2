/*
 * Drives the international transfer screen on top of the contact-picker flow, which starts in the
 * form-filling step. When a form is submitted, its receiver number, amount and description pass
 * through the interactor's validators. The IMT-specific country and network type are wrapped
 * without validation.
 */
package com.cyvafen.pesa.domain.transfers.imt

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import io.reactivex.Scheduler

class ImtPresenter(
        scheduler: Scheduler,
        interactor: MoneyTransferInteractor,
        initialState: ImtViewState? = null,
        liveSearchDelayMs: Int
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)

    // A fresh empty form state on every access
    override fun getInitialState(): ImtViewState =
         ImtViewState(Step.FILL_FORM)

    override fun bindIntentions(view: MoneyTransferView) {
        // API error reactions are wired to the interactor before the parent class binds its own
        // intentions.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        super.bindIntentions(view)
    }

    override fun getFormContent(submittedForm: SubmittedForm): ImtFormContent {
        // A plain SubmittedForm is also accepted; instead of failing the cast, it yields an empty
        // short code, country and network type.
        val imtSubmittedForm = submittedForm as? ImtSubmittedForm
        val (shortCode, country, networkType) = imtSubmittedForm?.run {
            Triple(this.shortCode, this.country, this.networkType)
        } ?: Triple("", "", "")

        // Only the three shared fields are validated here; additionalInfo is not passed, so it
        // stays null.
        return ImtFormContent(
                receiverNumber = submittedForm.receiverNumber validatedBy interactor::validateReceiverNumber,
                amount = submittedForm.amount validatedBy interactor::validateAmount,
                description = submittedForm.description validatedBy interactor::validateDescription,
                countryName = UnvalidatedField(country),
                shortCode = shortCode,
                networkType = UnvalidatedField(networkType)
        )
    }
}
