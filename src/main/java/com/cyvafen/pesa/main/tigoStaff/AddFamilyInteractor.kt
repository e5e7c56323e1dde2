/*
 * Runs the add-family form on top of the shared money-transfer interactor. submitForm accepts only
 * AddFamilyFormContent: it asks the API for the name behind the entered number and stores that
 * number in targetMsisdn. It then emits a SubmitFormResponse, using findNameInContacts when the
 * API returns no name. submitTransaction reads targetMsisdn, so it relies on a prior lookup having
 * emitted. It sends money to that number with the PIN, the summary's amount and fee, and the
 * stored tokens, then maps the reply to a MoneyTransferResult.
 */
package com.cyvafen.pesa.main.tigoStaff

import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.tigoStaff.addFamily.AddFamilyFormContent
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class AddFamilyInteractor(dependencies: TransfersDependencies) : MoneyTransferInteractor(dependencies) {

    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Written only in getUserName's doOnNext, so it stays null until a name lookup emits a reply.
     */
    private var targetMsisdn: String? = null

    override val parameters: Parameters
        get() = dependencies.parameters
    /**
     * A new validator is built on every read, so it always uses the current parameters.
     */
    override val receiverNumberValidator: Validator<String>
        get() = PhoneNumberValidator(dependencies.parameters)

    override val amountValidator: Validator<Double>
        get() = TODO("Not yet implemented")

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> = when (formContent) {
        is AddFamilyFormContent -> getUserName(formContent)
        else -> {
            // Any other form type is logged and answered with an empty Observable, which completes
            // without emitting a response.
            logError(tag.method("submitForm")) { "Implementation error: form content should be of AddFamilyFormContent type, was: ${formContent.type()}" }
            Observable.empty()
        }
    }

    /**
     * The number is stored only when a reply arrives, so a failed lookup keeps any earlier target.
     * concatMap keeps replies in order, one response each.
     */
    private fun getUserName(formContent: FormContent) = dependencies.api.tigoStaffGetUserName(TigoStaffGetUserName(dependencies.preferences.retrieveToken(), formContent.receiverNumber.content))
        .doOnNext { targetMsisdn = formContent.receiverNumber.content }
        .concatMap { Observable.just(submitFormResponse(formContent, it.name)) }


    /**
     * The three numeric fields are fixed at 0.0 and the last field is empty. Only the number and
     * the resolved name come from the lookup.
     */
    private fun submitFormResponse(formContent: FormContent, receiverName: String?) = SubmitFormResponse(
        formContent.receiverNumber.content,
        receiverName ?: findNameInContacts(formContent.receiverNumber.content),
        0.0,
        0.0,
        0.0,
        ""
    )

    /**
     * The target comes from the stored lookup, not from the summary. The currentSummary!! depends
     * on ifAreValid running the block only when the amount, and so the summary, is non-null. The
     * fee is sent as its toString text.
     */
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> =
        ifAreValid(targetMsisdn, currentSummary?.amount) { targetMsisdn, amount ->
            dependencies.api.sendMoney(
                SendMoneyRequestParameters(
                    dependencies.preferences.retrieveToken(),
                    pin,
                    targetMsisdn.sanitizePhoneNumber(),
                    amount = amount,
                    fee = currentSummary!!.fee.toString(),
                    deviceToken = dependencies.preferences.retrieveNotificationToken()
                )
            ).map { MoneyTransferResult(retrieveTransactionId(it.transactionId, tag), it.description) }
        }
}
