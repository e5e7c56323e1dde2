/*
 * Runs a wallet-to-wallet auto-settlement in two steps: submitForm takes a send-money form, keeps
 * the receiver number on this instance and returns a summary, then submitTransaction posts the
 * settlement with the user's PIN. The two calls share state through targetMsisdn, so submitForm
 * must run first on the same instance. The receiver-number and amount validators are built new on
 * each property read, and the amount limits come from the parameters.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyFormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.MerchantNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class SendMoneyInteractor(dependencies: TransfersDependencies) : MoneyTransferInteractor(dependencies) {

    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Set only by submitForm and read by submitTransaction, so it stays null until a form of the
     * expected type has been submitted.
     */
    private var targetMsisdn: String? = null
    private var amount: Double? = null
    private var VAT: Double?= null
    private var payeeName: String? = null
    private var description: String? = null
    private var transactionType: String? = null

    override val parameters: Parameters
        get () = dependencies.parameters

    override val receiverNumberValidator: Validator<String>
      get() = MerchantNumberValidator()

    /**
     * Merchants get the merchant-to-subscriber range and everyone else the default range. Without
     * a merchant limit in the parameters no range is set.
     */
    override val amountValidator: Validator<Double>
        get() = if (dependencies.preferences.retrieveIsMerchant()) AmountValidator().withRange(
                parameters.merchantTranscationLimit?.merchantToSubscriber) else AmountValidator()

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        return if (formContent is SendMoneyFormContent) {
                // Stored as typed, and sanitized only when the settlement is sent.
                targetMsisdn = formContent.receiverNumber.content
                // Receiver name is passed as empty, so no contact lookup is done
                Observable.just(submitFormResponse(
                        formContent,
                        "",
                        formContent.description.content
                ))
        } else {
            logError(tag.method("submitForm")) {
                "Implementation error: form content should be of SendMoneyFormContent type, was: " +
                        type(formContent)
            }
            // Completes without emitting, so subscribers get no summary for a wrong form type.
            Observable.empty()
        }
    }

    override fun validateAmount(amount: Double?): ValidationResult {
        // This applies the merchant range whatever the user's role; a missing limit sets no range.
        return AmountValidator().withRange(dependencies.parameters.merchantTranscationLimit?.merchantToSubscriber).validate(amount)
    }

    /**
     * The payeeName parameter shadows the field of the same name, and the response's description
     * comes from the field, not from the form.
     */
    private fun submitFormResponse(
            formContent: FormContent,
            payeeName: String?,
            transactionType: String
    ): SubmitFormResponse {
            // The amount is cast to Number before conversion, so any other content type throws
            // ClassCastException; an Int 150 becomes 150.0.
            return  SubmitFormResponse(
                    receiverNumber = formContent.receiverNumber.content,
                    receiverName = payeeName ?: findNameInContacts(formContent.receiverNumber.content),
                    amount = (formContent.amount.content as Number).toDouble(),
                    0.0,
                    0.0,
                    description = description,
                    photo = findPhotoInContacts(formContent.receiverNumber.content),
                    transactionType = transactionType
            )
        }

    /**
     * currentSummary is dereferenced with !!, so callers must pass a non-null summary or this
     * throws; a missing transactionType on it becomes an empty payment type.
     */
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        // Uses the field amount when set, otherwise the summary's amount. It is sent via
        // Double.toString, so 150.0 becomes "150.0", and a null status in the reply maps to an
        // empty string.
        return ifAreValid(targetMsisdn, amount ?: currentSummary?.amount) { msisdn, amount ->
            dependencies.api.autoSettlementNewSettlement(
                    AutoSettlementsManage(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            pinCode = pin,
                            operationType = "WALLET-WALLET",
                            amount = amount.toString(),
                            referenceNo = msisdn.sanitizePhoneNumber(),
                            paymentType = currentSummary!!.transactionType ?: ""))
                    .map { MoneyTransferResult(it.status ?: "") }

        }
    }

}
