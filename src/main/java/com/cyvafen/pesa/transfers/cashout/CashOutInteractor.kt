/*
 * Runs a two-step cash-out to an agent. submitForm asks the API for the fee, stores the entered
 * amount, description and agent number, and builds a confirmation summary. submitTransaction then
 * sends the PIN-authorised cash-out using those stored values. The two calls share state only
 * through the private amount, description and agentNumber fields, so submitForm must have emitted
 * before submitTransaction has an agent number. Merchant status is read from preferences on every
 * call, and it adds request fields and selects a separate amount limit.
 */
package com.cyvafen.pesa.transfers.cashout

import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.validation.AgentNumberValidator
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.AgentsDependencies
import com.cyvafen.pesa.getMerchantNotificationInfo

import io.reactivex.Observable

import unnamed.sanitizePhoneNumber

class CashOutInteractor(
    override val dependencies: AgentsDependencies
) : MoneyTransferInteractor(dependencies) {
    /**
     * Passed to retrieveTransactionId so that transaction-id handling is attributed to this
     * interactor's layer.
     */
    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * These bounds, together with MAX_AGENT_NUMBER_LENGTH, are passed to AgentNumberValidator each
     * time receiverNumberValidator is read.
     */
    val MIN_AGENT_NUMBER_LENGTH = 4
    val MAX_AGENT_NUMBER_LENGTH = 6

    override val parameters: Parameters
        get() = dependencies.parameters

    /**
     * These three fields are written only in submitForm's doOnNext and read later by
     * submitTransaction, so they hold the last form whose fee request succeeded.
     */
    private var amount: Double? = null
    private var description: String? = null
    private var agentNumber: String? = null

    /**
     * A getter that builds a new validator on every access instead of caching one.
     */
    override val receiverNumberValidator: Validator<String> get() {
        return AgentNumberValidator(MIN_AGENT_NUMBER_LENGTH, MAX_AGENT_NUMBER_LENGTH)
    }

    override val amountValidator: Validator<Double> get() {
        // For a merchant whose merchantTranscationLimit is null, the check falls through to
        // cashoutAmountRange, the same range a non-merchant gets.
        return if (dependencies.preferences.retrieveIsMerchant() && parameters.merchantTranscationLimit != null)
            AmountValidator().withRange(parameters.merchantTranscationLimit!!.merchantToCashout)
        else
            AmountValidator().withRange(parameters.cashoutAmountRange)
    }

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        val request: CashOutFeeRequestParameters
        // The merchant fee request also carries the merchant flag and segment type; both branches
        // sanitize the agent number the same way.
        if (dependencies.preferences.retrieveIsMerchant()) {
            request = CashOutFeeRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                amount = formContent.amount.content.toDouble(),
                agentNumber = formContent.receiverNumber.content.sanitizePhoneNumber(),
                isMerchant = dependencies.preferences.retrieveIsMerchant(),
                segmentType = dependencies.preferences.retrieveMerchantSegmentType()
            )
        } else {
            request = CashOutFeeRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                amount = formContent.amount.content.toDouble(),
                agentNumber = formContent.receiverNumber.content.sanitizePhoneNumber()
            )
        }
        return dependencies
            .api
            .getCashOutFee(
                request
            )
            .doOnNext {
                // The stored agentNumber is the raw form value, while the fee request above used
                // the sanitized one.
                amount = formContent.amount.content
                // doOnNext runs before concatMap for the same emission, so the description read
                // into the summary below is the one from this form.
                description = formContent.description.content
                agentNumber = formContent.receiverNumber.content
            }
            .concatMap {
                // The fee from the response goes through ifFeeIsValid, and total adds it to the
                // amount, e.g. a fee of 30 on 1000 gives 1030.
                ifFeeIsValid(it.fee) { fee ->
                    SubmitFormResponse(
                        receiverNumber = formContent.receiverNumber.content,
                        receiverName = it.name.orEmpty(),
                        amount = formContent.amount.content,
                        fee = fee,
                        total = fee + formContent.amount.content.toDouble(),
                        description = description,
                        photo = findPhotoInContacts(formContent.receiverNumber.content),
                        payeeNumber = dependencies.preferences.retrieveMsisdn(),
                        payeeName = dependencies.preferences.retrieveFullName(),
                        transactionType = it.transactionType,
                        lexyTax = it.levyTax
                    )
                }
            }
    }

    override fun submitTransaction(
        pin: String,
        currentSummary: TransactionConfirmViewState?
    ): Observable<MoneyTransferResult> {
        // If no amount was stored, the summary's amount is used instead; agentNumber has no such
        // fallback.
        return ifAreValid(agentNumber, amount ?: currentSummary?.amount) { msisdn, amount ->
            val cashOutRequest: CashOutRequestParameters
            // Merchant status is read again here rather than taken from the fee step, so the two
            // requests follow the current preference.
            if (dependencies.preferences.retrieveIsMerchant()) {
                // Here the merchant flag is sent as the string "true", unlike the boolean in the
                // fee request, along with merchant identity and notification details.
                cashOutRequest = CashOutRequestParameters(
                    sessionToken = dependencies.preferences.retrieveToken(),
                    pin = pin,
                    agentId = msisdn,
                    amount = amount,
                    transactionDescription = description,
                    isMerchant = "true",
                    ean = dependencies.preferences.retrieveMerchantInfo().ean,
                    entityUserName = dependencies.preferences.retrieveMerchantInfo().entityCustomUserName,
                    entityContactDetails = getMerchantNotificationInfo(dependencies.preferences.retrieveMerchantNotificationInfo()),
                    segmentType = dependencies.preferences.retrieveMerchantSegmentType()
                )
            } else {
                cashOutRequest = CashOutRequestParameters(
                    sessionToken = dependencies.preferences.retrieveToken(),
                    pin = pin,
                    agentId = msisdn,
                    amount = amount,
                    transactionDescription = description
                )
            }
            // The cash-out is recorded against the agent msisdn only after the API emits a result
            // that maps successfully.
            return@ifAreValid dependencies
                .api
                .cashOut(cashOutRequest)
                .map {
                    MoneyTransferResult(
                        transactionId = retrieveTransactionId(it.transactionId, tag),
                        vat = it.vat,
                        levyTax = it.levyTax
                    )
                }
                .doOnNext { dependencies.cashOutRepository.recordCashOutFor(msisdn) }
        }
    }
}
