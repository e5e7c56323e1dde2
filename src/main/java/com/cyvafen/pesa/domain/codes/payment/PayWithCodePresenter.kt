/*
 * Runs the pay-with-code flow on top of the base money-transfer presenter. Each code the view
 * submits goes to the interactor, and the result becomes a form state that is merged with the base
 * intentions. A view of the wrong type gets only the base intentions, and an error is logged. The
 * confirm state takes its recipient from the favourite item when one is set, otherwise from the
 * server response, and it is stamped with the current time.
 */
package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.text.SimpleDateFormat
import java.util.Date

class PayWithCodePresenter(
    override val interactor: CodePaymentInteractor,
    scheduler: Scheduler,
    private var favouritesItem: FavouritesItem?
) : MoneyTransferPresenter(scheduler, interactor) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Shared by every getConfirmState call; the pattern gives minute precision in the default
     * locale and time zone.
     */
    private val summaryDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun handleInput(view: MoneyTransferView): Observable<PartialState> {
        val code = view as? PayWithCodeView ?: run {
            // Fall back to the base intentions only when the view has the wrong type
            val result = super.handleInput(view)
            logError(tag.method("handleInput")) {
                "Implementation error: view state should be of PayWithCodeView type, was: ${type(view)}"
            }
            return result
        }

        // The result of submitData goes straight to displayForm, which has to yield a PartialState
        // for the merge below.
        val inputIntentions = code.submittedTransactionDataIntentions()
            .doOnNext { logDebug(tag.method("handleInput")) { "Received code $it. Passing it to interactor..." } }
            .map { interactor.submitData(it) }
            .map { displayForm(it) }

        // Merging keeps the base intentions live alongside code submissions, and emissions from
        // both streams interleave.
        return super.handleInput(view).mergeWith(inputIntentions)
    }

    override fun getInitialState(): PayWithCodeViewState {
        // Starts on the form-filling step with an empty recipient.
        return PayWithCodeViewState(Recipient.EMPTY, Step.FILL_FORM)
    }

    override fun getConfirmState(response: SubmitFormResponse): TransactionConfirmViewState {
        // A favourite item takes precedence over the response's receiver, with empty location and
        // photo in the header, but the location field below still comes from the response.
        val recipient = if (favouritesItem != null) {
            Recipient(favouritesItem!!.merchantName!!, favouritesItem!!.merchantNo!!, "", photo = "")
        } else {
            Recipient(response.receiverName, response.receiverNumber, response.location, photo = response.photo)
        }
        return TransactionConfirmViewState(
            recipientHeader = recipient,
            amount = response.amount,
            fee = response.fee,
            VAT = response.VAT,
            levyTax = response.lexyTax,
            discount = response.discount,
            sendAsVoucher = response.voucher,
            description = response.description,
            pin = UnvalidatedField(""),
            transactionDate = summaryDateFormat.format(Date(System.currentTimeMillis())),
            location = response.location,
            amountFormatter = amountFormatter,
            transactionType = response.transactionType,
            payeeName = response.payeeName,
            payeeNumber = response.payeeNumber
        )
    }
}
