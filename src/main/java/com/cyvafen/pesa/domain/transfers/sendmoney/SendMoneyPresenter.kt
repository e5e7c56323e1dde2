/*
 * Drives the send-money screen by adding voucher and cash-out intention streams to the
 * contact-picker presenter's input handling. Each intention first reports its flag through the
 * matching callback. It is then turned into a partial state holding newly validated form content.
 * getFormContent converts every submitted form, validating the receiver number, amount and
 * description through the interactor. The initial state either leaves the form unset or pre-fills
 * it from a favourites item.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerPresenter
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import io.reactivex.Observable
import io.reactivex.Scheduler

class SendMoneyPresenter(
    scheduler: Scheduler,
    interactor: MoneyTransferInteractor,
    initialState: SendMoneyViewState? = null,
    private val asVoucher: (Boolean) -> Unit,
    private val asCashOut: (Boolean) -> Unit,
    liveSearchDelayMs: Int,
    private val favouritesItem: FavouritesItem? = null
) : ContactPickerPresenter(scheduler, interactor, initialState, liveSearchDelayMs) {

    private val tag = Tag(Layer.PRESENTER, this)


    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        // The cast throws ClassCastException for any other view type. After it, Kotlin smart-casts
        // view so the send-money intention streams can be read.
        view as SendMoneyView
        // doOnNext passes the voucher flag to the callback before the map builds the emitted
        // state, so the callback sees each intention first.
        val sendAsVoucher =
            view.sendAsVoucherIntentions()
                .doOnNext { asVoucher(it.sendAsVoucher) }
                .map {
                    SendAsVoucher(
                        form = getFormContent(it)
                    )
                }

        val sendAsCashOut =
            view.sendAsCashOutIntentions()
                .doOnNext { asCashOut(it.sendAsCashOut) }
                .map {
                    SendAsCashOut(
                        form = getFormContent(it)
                    )
                }

        // Base-class states and both flag streams are merged, so events from all three sources
        // come out interleaved in arrival order.
        return super.handleInput(view).mergeWith(sendAsVoucher).mergeWith(sendAsCashOut)
    }

    override fun getInitialState(): SendMoneyViewState {
        return if (favouritesItem != null) {
            // Favourites store flags as strings; only the exact value "1" sets a flag, so "0" or
            // null gives false. receiverMsisdn and amount must be non-null and amount must parse
            // as a number, or construction throws. A missing description becomes an empty string.
            SendMoneyViewState(
                currentStep = Step.FILL_FORM,
                form = SendMoneyFormContent(
                    receiverNumber = UnvalidatedField(favouritesItem.receiverMsisdn!!),
                    sendAsVoucher = favouritesItem.sendVoucher == "1",
                    sendAsCashOut = favouritesItem.withCashOutFee == "1",
                    amount = UnvalidatedField(favouritesItem.amount!!.toDouble()),
                    description = UnvalidatedField(favouritesItem.transactionDesc ?: "")
                )
            )
        } else {
            // Without a favourite only the step is given, and the form takes whatever default
            // SendMoneyViewState has.
            SendMoneyViewState(
                currentStep = Step.FILL_FORM
            )
        }
    }

    override fun getFormContent(submittedForm: SubmittedForm): SendMoneyFormContent {
        // A submitted form of any other SubmittedForm type logs an error and uses false for the
        // voucher flag instead of failing.
        val sendAsVoucher =
            (submittedForm as? SendMoneySubmittedForm)?.sendAsVoucher
                ?: run {
                    logError(
                        tag = tag.method("getFormContent"),
                        message = {
                            "Implementation error: form content should be of SendMoneySubmittedForm type, was: ${submittedForm.type()}"
                        }
                    )
                    false
                }

        // Cash-out uses the same fallback: another form type logs an error and gives false.
        val sendAsCashOut =
            (submittedForm as? SendMoneySubmittedForm)?.sendAsCashOut
                ?: run {
                    logError(
                        tag = tag.method("getFormContent"),
                        message = {
                            "Implementation error: form content should be of SendMoneySubmittedForm type, was: ${submittedForm.type()}"
                        }
                    )
                    false
                }

        // Each field goes through validatedBy with the interactor's matching method reference, and
        // both flags are carried over unchanged.
        return SendMoneyFormContent(
            receiverNumber = submittedForm.receiverNumber.validatedBy(interactor::validateReceiverNumber),
            amount = submittedForm.amount.validatedBy(interactor::validateAmount),
            description = submittedForm.description.validatedBy(interactor::validateDescription),
            sendAsVoucher = sendAsVoucher,
            sendAsCashOut = sendAsCashOut
        )
    }
}
