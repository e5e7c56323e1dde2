/*
 * Runs the share-data bundle flow on top of MoneyTransferInteractor. It supplies the parameters
 * and the receiver-number and amount validators, checks amounts against a range chosen by mode,
 * and sends the provision request. submitForm emits nothing. getFeeData looks up the receiver's
 * entities, records amount, description and receiver number in mutable fields, and builds a
 * zero-fee summary. submitTransaction later reads those fields and falls back to the summary's
 * amount, so targetMsisdn is only set once getFeeData has emitted on the same instance.
 */
package com.cyvafen.pesa.transfers.sendmoney

import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleProvisionRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.tcra.shareData.ShareDataFormContent
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import unnamed.sanitizePhoneNumber

import io.reactivex.Observable

class ShareDataInteractor(dependencies: TransfersDependencies) : MoneyTransferInteractor(dependencies) {

    private val tag = Tag(Layer.INTERACTOR, this)

    override val parameters: Parameters get() = dependencies.parameters

    override val receiverNumberValidator: Validator<String> get() = PhoneNumberValidator(dependencies.parameters)

    /**
     * The getter builds a new validator on every access. Merchants are bounded by
     * merchantToSubscriber, and a null merchantTranscationLimit passes a null range to withRange.
     * Non-merchants get no range here.
     */
    override val amountValidator: Validator<Double> get() =
        if (dependencies.preferences.retrieveIsMerchant()) {
            AmountValidator()
                .withRange(parameters.merchantTranscationLimit?.merchantToSubscriber)
        } else {
            AmountValidator()
        }

    // Always completes without emitting a summary.
    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        // A wrong type is only logged, and the form content is not used in any case.
        if (formContent !is ShareDataFormContent) {
            logError(tag.method("submitForm")) { "Implementation error: form content should be of ShareDataFormContent type, was: ${formContent.type()}" }
        }
        return Observable.empty()
    }

    override fun validateAmount(amount: Double?): ValidationResult {
        val validator = AmountValidator()
        val params = dependencies.parameters
        // Ranges are chosen in this order: voucher mode, then a merchant with a configured limit,
        // else the send-money range. For example, a merchant outside voucher mode with a limit set
        // is checked against merchantToSubscriber rather than sendMoneyAmountRange.
        val range: ValidAmountRange? =
            when {
                asVoucher -> params.createCouponAmountRange

                // The null check in this condition is what lets the !! on the next line hold,
                // since the property is read a second time there.
                dependencies.preferences.retrieveIsMerchant() && params.merchantTranscationLimit != null ->
                    params.merchantTranscationLimit!!.merchantToSubscriber
                else ->
                    params.sendMoneyAmountRange
            }
        return validator
            .withRange(range)
            .validate(amount)
    }

    /**
     * asVoucher selects the coupon range in validateAmount.
     */
    private var asVoucher = false
    private var asCashOut = false

    /**
     * These are the form values recorded by getFeeData. submitTransaction and the six-argument
     * submitFormResponse read them, which carries the form step's input into the confirm step.
     */
    private var amount: Double? = null
    private var description: String? = null
    private var transactionType: String? = null
    private var targetMsisdn: String? = null
    private var payeeName: String? = null

    private fun getFeeData(formContent: FormContent): Observable<SubmitFormResponse> {
        val token = dependencies.preferences.retrieveToken()
        val msisdn = formContent.receiverNumber.content.sanitizePhoneNumber()
        val api = dependencies.api
        // The lookup uses the stored token and the sanitized receiver number, while targetMsisdn
        // keeps the raw text, which submitTransaction sanitizes again.
        return api.getEntities(EntitiesRequestParameters(token, msisdn))
            .doOnNext {
                amount = formContent.amount.content
                description = formContent.description.content
                targetMsisdn = formContent.receiverNumber.content
            }
            .concatMap {

                // The first entity's tigoName becomes the receiver name. Without an entity list
                // the name is "-", which is non-null and so also skips the contacts fallback in
                // submitFormResponse.
                val terminalId = if (it.tigoEntities != null) {
                    it.tigoEntities[0].tigoName
                } else {
                    "-"
                }
                Observable.just(submitFormResponse(formContent, 0.0, terminalId))
            }
    }


    /**
     * Builds the form summary with a total of 0.0 and an empty description. getFeeData passes a
     * fee of 0.0.
     */
    private fun submitFormResponse(
        formContent: FormContent,
        fee: Double,
        receiverName: String?
    ): SubmitFormResponse {

        val msisdn = formContent.receiverNumber.content
        // A null receiverName falls back to a contacts lookup. This local shadows the payeeName
        // field.
        val payeeName = receiverName ?: findNameInContacts(formContent.receiverNumber.content)
        val payeePhoto = findPhotoInContacts(formContent.receiverNumber.content)
        // The amount content must be a non-null Number, or the cast throws.
        val amount = (formContent.amount.content as Number).toDouble()


        return SubmitFormResponse(
            msisdn,
            payeeName,
            amount,
            fee,
            0.0,
            "",
            photo = payeePhoto
        )

    }

    /**
     * This variant fills in the total and the transfer details. The total is amount + fee, so
     * 5000.0 with a fee of 200.0 gives 5200.0. description comes from the field recorded by
     * getFeeData, and payeeNumber is the user's own msisdn from preferences.
     */
    private fun submitFormResponse(
        formContent: FormContent,
        fee: Double,
        cashOutFee: Double,
        receiverName: String?,
        payeeName: String?,
        transactionType: String?
    ): SubmitFormResponse {
        val msisdn = formContent.receiverNumber.content
        val receiverDisplayName = receiverName ?: findNameInContacts(formContent.receiverNumber.content)
        val payeePhoto = findPhotoInContacts(formContent.receiverNumber.content)
        val amount = (formContent.amount.content as Number).toDouble()
        val sourceMsisdn = dependencies.preferences.retrieveMsisdn()
        return SubmitFormResponse(
            msisdn,
            receiverDisplayName,
            amount,
            fee,
            amount + fee,
            description,
            sendAsCashOut = false,
            photo = payeePhoto,
            cashOutFee = cashOutFee,
            payeeName = payeeName,
            payeeNumber = sourceMsisdn,
            transactionType = transactionType
        )
    }

    override fun submitTransaction(
        pin: String,
        currentSummary: TransactionConfirmViewState?
    ): Observable<MoneyTransferResult> {

        // The stored amount takes precedence, and the summary's amount is used only when none was
        // recorded.
        return ifAreValid(targetMsisdn, this.amount ?: currentSummary?.amount) { msisdn, amount ->
            dependencies.api.shareDataBundleProvision(
                ShareDataBundleProvisionRequestParameters(
                    dependencies.preferences.retrieveToken(),
                    msisdn.sanitizePhoneNumber(),
                    pin,
                    "",
                    null,
                    "",
                    ""
                )
            ).map {
                // The response's Status is turned into the transaction id by the inherited
                // retrieveTransactionId.
                MoneyTransferResult(retrieveTransactionId(it.Status, tag))
            }
        }
    }
}
