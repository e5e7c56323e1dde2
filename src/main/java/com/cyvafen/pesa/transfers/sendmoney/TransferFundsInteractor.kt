/*
 * Transfers funds to the user's linked Visa card on top of MoneyTransferInteractor. submitForm
 * accepts only TransferFundsFormContent and stores its amount and voucher flag. It takes the
 * target number from the stored subscriber msisdn rather than the form, then emits a one-item
 * summary with no fee. submitTransaction then sends the card fund transfer using the stored amount
 * (or the summary's), with the token and card number from preferences. submitForm is therefore
 * expected to run first on the same instance.
 */
package com.cyvafen.pesa.transfers.sendmoney

import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.visaCard.TransferFundsFormContent
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type

import io.reactivex.Observable

class TransferFundsInteractor(dependencies: TransfersDependencies) : MoneyTransferInteractor(dependencies) {

    private var amount: Double? = null
    private var description: String? = null
    private var cardNumber: String? = null
    private var targetMsisdn: String? = null
    private var asVoucher = false
    private val tag = Tag(Layer.INTERACTOR, this)

    override val parameters: Parameters get() = dependencies.parameters

    override val receiverNumberValidator: Validator<String> get() = PhoneNumberValidator(dependencies.parameters)

    /**
     * A new validator is built on each access, bounded by the transferFundsVisaCard range.
     * validateAmount uses this same range whatever the voucher flag.
     */
    override val amountValidator: Validator<Double> get() {
        return AmountValidator()
            .withRange(parameters.transferFundsVisaCard)
    }

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        // The as? cast yields null for any other type, which leads to the logging branch below
        // that emits nothing.
        return (formContent as? TransferFundsFormContent)?.let {

            amount = it.amount.content
            asVoucher = it.sendAsVoucher
            targetMsisdn = dependencies.preferences.retrieveSubscriberMsisdn()

           // This return leaves submitForm directly from inside let, so the run branch is reached
           // only for a wrong type. Total equals amount because the fee is 0.0, for example 1500.0
           // gives 1500.0.
           return Observable.just(
                SubmitFormResponse(
                    receiverNumber = targetMsisdn ?: "",
                    receiverName = "",
                    amount = amount ?: 0.0,
                    fee = 0.0,
                    total = amount ?: 0.0,
                    description = description
                )
            )

        } ?: run {
            logError(tag.method("submitForm")) { "Implementation error: form content should be of TransferFundsFormContent type, was: ${formContent.type()}" }
            Observable.empty()
        }
    }

    /**
     * submitForm overwrites this flag with the form's value, so a call made before submitForm does
     * not last.
     */
    fun setSendAsVoucherMode(sendAsVoucher: Boolean) { asVoucher = sendAsVoucher }

    override fun validateAmount(amount: Double?): ValidationResult =
        amountValidator.validate(amount)

    override fun submitTransaction(
        pin: String,
        currentSummary: TransactionConfirmViewState?
    ): Observable<MoneyTransferResult> {

        // The receiver number is passed to ifAreValid but ignored in the block, because the money
        // goes to the card number from preferences.
        return ifAreValid(targetMsisdn, this.amount ?: currentSummary?.amount) { _, amount ->
            logError(tag.method("submitTransaction")) {
                "submitTransaction"
            }
            // The amount is sent via Double.toString, so 1500.0 is sent as "1500.0".
            dependencies.api.tigoLinkVisaCardFundTransfer(
                TigoLinkVisaLinkCardFundTransfer(
                    dependencies.preferences.retrieveToken(),
                    dependencies.preferences.retrieveCardNumber(),
                    amount.toString(),
                    pin

                )
            ).map {
                // The result carries the response's transactionId, passed through
                // retrieveTransactionId, together with its description.
                MoneyTransferResult(retrieveTransactionId(it.transactionId, tag), it.description)
            }
        }
    }
}
