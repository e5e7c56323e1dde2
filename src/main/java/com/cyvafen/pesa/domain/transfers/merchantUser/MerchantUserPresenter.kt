/*
 * Drives the merchant transfer screen on top of the contact picker presenter. It starts in the
 * FILL_FORM step. On submission it turns the form into MerchantUserFormContent, validating
 * receiver, amount and description through the interactor, while country and network type pass
 * through unvalidated.
 */
package com.cyvafen.pesa.domain.transfers.merchantUser

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import io.reactivex.Scheduler

class MerchantUserPresenter(
    scheduler: Scheduler,
    interactor: MoneyTransferInteractor,
    initialState: MerchantUserViewState? = null,
    liveSearchDelayMs: Int
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Hooks the view's API error reactions into the interactor before the parent class binds its
     * own intentions.
     */
    override fun bindIntentions(view: MoneyTransferView) {
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        super.bindIntentions(view)
    }

    override fun getInitialState(): MerchantUserViewState =
         MerchantUserViewState(Step.FILL_FORM)

    /**
     * A form that is not a MerchantUserSubmittedForm falls back to empty strings, so a plain
     * SubmittedForm yields shortCode "", countryName "" and networkType ""; additionalInfo is not
     * set here and stays null.
     */
    override fun getFormContent(submittedForm: SubmittedForm): MerchantUserFormContent {
       ((submittedForm as? MerchantUserSubmittedForm)?.run { shortCode to (country to networkType) }
            ?: Pair("", Pair("", "")))
            .let { (shortCode: String, countryAndNetworkType: Pair<String, String>) ->
                return MerchantUserFormContent(
                    receiverNumber = submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber),
                    amount = submittedForm.amount.validatedBy(interactor::validateAmount),
                    description = submittedForm.description.validatedBy(interactor::validateDescription),
                    countryName = UnvalidatedField(countryAndNetworkType.first),
                    shortCode = shortCode,
                    networkType = UnvalidatedField(countryAndNetworkType.second)
                )
            }
    }
}
