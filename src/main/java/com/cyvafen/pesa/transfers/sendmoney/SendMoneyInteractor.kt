/*
 * Drives a send-money form through two steps: submitForm asks the backend for a fee quote and
 * builds a confirmation summary, then submitTransaction posts the transfer with the user's PIN.
 * submitForm picks one of three quote flows (voucher, cash-out or plain send), and each flow has a
 * merchant and a non-merchant request. Every flow stores the amount, description and receiver
 * number in fields as the quote arrives. submitTransaction reads those fields back, together with
 * the voucher and cash-out flags, so it depends on a quote for the same form having arrived first.
 * validateAmount also reads the voucher flag, so its range follows the mode set by submitForm or
 * by the two setters.
 */
package com.cyvafen.pesa.transfers.sendmoney

import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyFormContent
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies
import com.cyvafen.pesa.getMerchantNotificationInfo
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import unnamed.sanitizePhoneNumber

import io.reactivex.Observable

/**
 * Its fields carry state from the fee quote to the confirmation, and a later submitForm overwrites
 * whatever an earlier one stored.
 */
class SendMoneyInteractor(dependencies: TransfersDependencies)
    : MoneyTransferInteractor(dependencies) {

    /**
     * Set from the form when a fee quote arrives. It is read both when the summary is built and as
     * the transaction description sent in submitTransaction.
     */
    private var description: String? = null
    private var payeeName: String? = null
    /**
     * submitTransaction prefers this over the summary's amount, and falls back to the confirmation
     * summary's amount only while no quote has set it.
     */
    private var amount: Double? = null
    private var targetMsisdn: String? = null
    private var transactionType:String? = null
    /**
     * Cash-out mode. submitTransaction honours it only while asVoucher is false.
     */
    private var asCashOut = false
    /**
     * Voucher mode. It selects the coupon amount range in validateAmount and the createCoupon call
     * in submitTransaction.
     */
    private var asVoucher = false
    /**
     * Tags the error log in submitForm and is passed to retrieveTransactionId in every result
     * mapping of submitTransaction.
     */
    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * The non-merchant plain send flow and the cash-out flow set this to -1.0. The merchant send
     * and voucher flows leave whatever value it already had.
     */
    var VAT: Double? = null

    override val parameters: Parameters
        get() = dependencies.parameters

    /**
     * A new validator is built on every read, from whatever dependencies.parameters holds at that
     * moment.
     */
    override val receiverNumberValidator: Validator<String> get() {
        return PhoneNumberValidator(dependencies.parameters)
    }

    override val amountValidator: Validator<Double> get() {
        // For merchants without a merchantTranscationLimit no range is set. validateAmount checks
        // for null first and falls back to sendMoneyAmountRange.
        return when { dependencies.preferences.retrieveIsMerchant() -> AmountValidator()
            .withRange(parameters.merchantTranscationLimit?.merchantToSubscriber)
        else -> return AmountValidator()}
    }

    /**
     * Both mode flags are copied from the form before any request is made, so validateAmount and a
     * later submitTransaction see the mode of the last submitted form. Voucher is tested first, so
     * a form with both flags set is quoted as a voucher, and submitTransaction also resolves that
     * case to createCoupon.
     */
    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        return when(formContent) {
            is SendMoneyFormContent -> {
                asVoucher = formContent.sendAsVoucher
                asCashOut = formContent.sendAsCashOut
                when {
                    formContent.sendAsVoucher -> sendAsVoucher(formContent)
                    formContent.sendAsCashOut -> sendAsCahOut(formContent)
                    else -> sendMoney(formContent)
                }
            }
            else -> {
                // Any other form type gets no network call. The returned empty observable
                // completes without emitting a summary, and the stored fields stay as they were.
                logError(tag.method("submitForm")) { "Implementation error: form content should be of SendMoneyFormContent type, was: ${type(formContent)}" }
                return Observable.empty()
            }
        }
    }

    /**
     * Changes the mode that validateAmount and submitTransaction read, without sending any
     * request. The next submitForm overwrites it with the form's own flag.
     */
    fun setSendAsVoucherMode(asVoucher: Boolean) {
        this.asVoucher = asVoucher
    }

    /**
     * Works like setSendAsVoucherMode but for the cash-out flag. It has no effect on
     * validateAmount, which never reads asCashOut.
     */
    fun setSendAsCashOutMode(sendAsCashOut: Boolean) {
        this.asCashOut = sendAsCashOut
    }

    /**
     * Picks the range in priority order. Voucher mode uses createCouponAmountRange even for
     * merchants. Otherwise a merchant that has a merchantTranscationLimit uses
     * merchantToSubscriber. Everyone else, including a merchant without that limit, gets
     * sendMoneyAmountRange. For example, a merchant in voucher mode is checked against the coupon
     * range, not against the merchant limit. Cash-out mode follows the plain send rules.
     */
    override fun validateAmount(amount: Double?): ValidationResult {
        val validator = AmountValidator()
        val parameters = dependencies.parameters
        val range = when {
            asVoucher -> parameters.createCouponAmountRange
            dependencies.preferences.retrieveIsMerchant() && parameters.merchantTranscationLimit !=null ->
            parameters.merchantTranscationLimit!!.merchantToSubscriber
            else -> return validator.withRange(parameters.sendMoneyAmountRange).validate(amount)
        }
        return validator.withRange(range).validate(amount)
    }

    /**
     * Plain transfer quote. Both branches call getSendMoneyFee and record the form values in
     * doOnNext. doOnNext runs before concatMap for the same item, so the summary built there
     * already sees the current description.
     */
    private fun sendMoney(formContent: FormContent): Observable<SubmitFormResponse> {
        // The merchant request adds isMerchant and segmentType, and its summary takes the payee
        // name from the fee response. The non-merchant summary uses the user's stored full name as
        // payee instead.
        if (dependencies.preferences.retrieveIsMerchant()){
            return dependencies.api.getSendMoneyFee(SendMoneyFeeRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                amount = formContent.amount.content,
                isMerchant = dependencies.preferences.retrieveIsMerchant(),
                agentNumber = sanitizePhoneNumber(formContent.receiverNumber.content),
                deviceToken = dependencies.preferences.retrieveNotificationToken(),
                segmentType = dependencies.preferences.retrieveMerchantSegmentType()))
                .doOnNext {
                    // submitTransaction later sends these fields, and they are written only when a
                    // quote response is emitted.
                    amount = formContent.amount.content
                    description = formContent.description.content
                    targetMsisdn = formContent.receiverNumber.content
                }
                .concatMap {
                    // ifFeeIsValid receives the quoted fee and the summary-building lambda. The
                    // summary's total is fee plus vat plus amount.
                    ifFeeIsValid(it.fee) { fee ->
                        submitFormResponse(formContent, fee, it.name, it.vat, it.payeeName,
                                it.transactionType, it.levyTax)
                    }
                }
        }
        else {
            return dependencies.api.getSendMoneyFee(SendMoneyFeeRequestParameters(
                    sessionToken = dependencies.preferences.retrieveToken(),
                    amount = formContent.amount.content,
                    agentNumber = sanitizePhoneNumber(formContent.receiverNumber.content),
                    deviceToken = dependencies.preferences.retrieveNotificationToken()))
                    .doOnNext {
                        amount = formContent.amount.content
                        description = formContent.description.content
                        targetMsisdn = formContent.receiverNumber.content
                    }
                    .concatMap {
                        // Sets the shared VAT field to -1.0 for every non-merchant plain quote,
                        // before the fee check runs.
                        VAT = -1.0
                        ifFeeIsValid(it.fee) { fee ->
                            submitFormResponse(formContent, fee, it.name, it.vat,
                                    dependencies.preferences.retrieveFullName(), it.transactionType, it.levyTax)
                        }
                    }
        }
    }

    /**
     * Voucher quote through getCouponFee, with no wallet id. The two branches differ only in the
     * isMerchant flag on the request. Both use the stored full name as payee, and neither touches
     * the VAT field.
     */
    private fun sendAsVoucher(formContent: FormContent): Observable<SubmitFormResponse> {
        val api = dependencies.api
        if (dependencies.preferences.retrieveIsMerchant()){
            return api.getCouponFee(CreateCouponFeeRequestParameters(
                    sessionToken = dependencies.preferences.retrieveToken(),
                    amount = formContent.amount.content, walletId = null,
                    agentNumber = sanitizePhoneNumber(formContent.receiverNumber.content),
                    isMerchant = dependencies.preferences.retrieveIsMerchant()))
                    .doOnNext {
                        amount = formContent.amount.content
                        description = formContent.description.content
                        targetMsisdn = formContent.receiverNumber.content
                    }
                    .concatMap {
                        ifFeeIsValid(it.fee) { fee ->
                            submitFormResponse(formContent, fee, it.name, it.vat,
                                    dependencies.preferences.retrieveFullName(), it.transactionType, it.levyTax)
                        }
                    }
        }
        else{
            return api.getCouponFee(CreateCouponFeeRequestParameters(
                    sessionToken = dependencies.preferences.retrieveToken(),
                    amount = formContent.amount.content, walletId = null,
                    agentNumber = sanitizePhoneNumber(formContent.receiverNumber.content)))
                    .doOnNext {
                        amount = formContent.amount.content
                        description = formContent.description.content
                        targetMsisdn = formContent.receiverNumber.content
                    }
                    .concatMap {
                        ifFeeIsValid(it.fee) { fee ->
                            submitFormResponse(formContent, fee, it.name, it.vat,
                                    dependencies.preferences.retrieveFullName(), it.transactionType, it.levyTax)
                        }
                    }
        }
    }

    private fun sendAsCahOut(formContent: FormContent): Observable<SubmitFormResponse> {
        return dependencies.api.getSendMoneyWithCashOutFee(if (dependencies.preferences.retrieveIsMerchant())
        {SendMoneyFeeRequestParameters(
        sessionToken = dependencies.preferences.retrieveToken(),
        amount = formContent.amount.content,
        agentNumber = sanitizePhoneNumber(formContent.receiverNumber.content),
        isMerchant = dependencies.preferences.retrieveIsMerchant(),
        segmentType = dependencies.preferences.retrieveMerchantSegmentType())
        }
        else
        {SendMoneyFeeRequestParameters(
        sessionToken = dependencies.preferences.retrieveToken(),
        amount = formContent.amount.content,
        agentNumber = sanitizePhoneNumber(formContent.receiverNumber.content))})
                .doOnNext {
                    amount = formContent.amount.content
                    description = formContent.description.content
                    targetMsisdn = formContent.receiverNumber.content
                }
                .concatMap {
                    // Here VAT is set to -1.0 inside the lambda given to ifFeeIsValid, unlike the
                    // non-merchant plain send flow, where it is set before the fee check.
                    ifFeeIsValid(it.fee) { fee ->
                        VAT = -1.0
                        // The extra cashOutFee argument in third position is what selects the
                        // cash-out overload of submitFormResponse.
                        submitFormResponse(formContent, fee, it.cashOutFee?.toDouble() ?: 0.0,
                                it.name, it.vat?.toDouble(), it.payeeName,
                                it.transactionType, it.levyTax?.toDouble() ?: 0.0)
                    }
                }
    }

    /**
     * Builds the summary for plain and voucher sends. The receiver name falls back to the contacts
     * lookup when the quote has none, and the photo always comes from contacts. The total adds
     * fee, vat and amount: fee 10, vat 1.6 and amount 1000 give 1011.6. The VAT shown drops 0.0
     * and -1.0 as well as null, so vat 0.0 produces no VAT entry and adds nothing to the total.
     */
    internal fun submitFormResponse(formContent: FormContent,
                                    fee: Double,
                                    receiverName: String?,
                                    vat:Double?,
                                    payeeName: String?,
                                    transactionType: String?,
                                    levyTax:Double?):
            SubmitFormResponse {
        return SubmitFormResponse(
                formContent.receiverNumber.content,
                receiverName ?: findNameInContacts(formContent.receiverNumber.content),
                formContent.amount.content,
                fee,
                fee + (vat ?: 0.0) + formContent.amount.content,
                description,
                false,
                VAT = if (vat != null && vat != 0.0 && vat != -1.0) vat else null,
                payeeNumber = dependencies.preferences.retrieveMsisdn(),
                payeeName = payeeName,
                photo = findPhotoInContacts(formContent.receiverNumber.content),
                transactionType = transactionType, lexyTax = levyTax)
    }

    /**
     * Unlike the other overload, it sets no payeeNumber. The total still adds fee, vat and amount
     * but leaves the cash-out fee out: fee 10, cash-out fee 5, vat null and amount 500 give 510.
     */
    internal fun submitFormResponse(formContent: FormContent,
                                    fee: Double,
                                    cashOutFee: Double,
                                    receiverName: String?,
                                    vat: Double?,
                                    payeeName: String?,
                                    transactionType: String?,
                                    levyTax: Double?):
            SubmitFormResponse {
        // In the cash-out summary, payeeName is the fee response's payee name, sendAsCashOut is set, and the vat
        // is passed as received.
        return SubmitFormResponse(
                formContent.receiverNumber.content,
                receiverName ?: findNameInContacts(formContent.receiverNumber.content),
                formContent.amount.content, fee,
                fee + (vat ?: 0.0) + (formContent.amount.content),
                description,
                false,
                sendAsCashOut = true,
                cashOutFee = cashOutFee, payeeName = payeeName,
                photo = findPhotoInContacts(formContent.receiverNumber.content),
                transactionType = transactionType,
                lexyTax = levyTax, VAT = vat)
    }

    /**
     * Sends the confirmed transfer using the fields stored by the last quote. The amount comes
     * from the stored field or, failing that, from the summary. Every request is built only inside
     * the lambda passed to ifAreValid, together with targetMsisdn. Every branch except the voucher
     * one dereferences currentSummary with !!, so a null summary is accepted only in voucher mode.
     * Each response is mapped to a MoneyTransferResult whose transaction id goes through
     * retrieveTransactionId.
     */
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?):
            Observable<MoneyTransferResult> {
        return ifAreValid(targetMsisdn, amount ?: currentSummary?.amount) { targetUserPhoneNumber, amount ->
            when {
                // Cash-out applies only without voucher, as in submitForm, and the merchant flag only matters
                // after both.
                asCashOut && !asVoucher -> {
                    // Merchant cash-out sends isMerchant as the string "true", plus the merchant's
                    // ean, custom user name and notification contacts, but no segment type. The
                    // fee and cash-out fee are taken from the summary as strings.
                    if (dependencies.preferences.retrieveIsMerchant()){
                        dependencies.api.sendMoneyWithCashOut(
                                SendMoneyRequestParameters(
                                        sessionToken = dependencies.preferences.retrieveToken(),
                                        pin = pin,
                                        targetMsisdn = sanitizePhoneNumber(targetUserPhoneNumber),
                                        amount = amount,
                                        fee = currentSummary!!.fee.toString(),
                                        transactionDescription = description,
                                        deviceToken = dependencies.preferences.retrieveNotificationToken(),
                                        isMerchant = "true",
                                        ean = dependencies.preferences.retrieveMerchantInfo().ean,
                                        entityUserName = dependencies.preferences.retrieveMerchantInfo().entityCustomUserName,
                                        entityContactDetails = getMerchantNotificationInfo(dependencies.preferences.retrieveMerchantNotificationInfo())?.toMutableList(),
                                        cashOutFee = currentSummary.cashOutFee.toString()))
                                .map {
                                    // Cash-out results carry vat but no levy tax, unlike the
                                    // voucher and plain send results below.
                                    MoneyTransferResult(transactionId = retrieveTransactionId(it.transactionId, tag),
                                            description = it.description,
                                            vat = it.vat)
                                }
                    }
                    else {
                        dependencies.api.sendMoneyWithCashOut(SendMoneyRequestParameters(
                                sessionToken = dependencies.preferences.retrieveToken(),
                                pin = pin,
                                targetMsisdn = sanitizePhoneNumber(targetUserPhoneNumber),
                                amount = amount,
                                fee = currentSummary!!.fee.toString(),
                                transactionDescription = description,
                                deviceToken = dependencies.preferences.retrieveNotificationToken(),
                                cashOutFee = currentSummary.cashOutFee.toString()))
                                .map {
                                    MoneyTransferResult(
                                            transactionId = retrieveTransactionId(it.transactionId, tag),
                                            description = it.description,
                                            vat = it.vat)
                                }
                    }
                }
                // Reached for every voucher, because the cash-out branch above excludes voucher
                // mode. createCoupon is sent no fee, so this branch never reads currentSummary.
                asVoucher -> {
                    dependencies.api.createCoupon(CreateCouponRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            pin = pin,
                            agentNumber = sanitizePhoneNumber(targetUserPhoneNumber),
                            transactionDescription = description,
                            amount = amount))
                            .map {
                                MoneyTransferResult(
                                        transactionId = retrieveTransactionId(it.transactionId, tag),
                                        description = it.description,
                                        vat = it.vat, levyTax = it.levyTax)
                            }
                }
                // Merchant plain send carries the same merchant fields as the merchant cash-out,
                // plus the segment type.
                dependencies.preferences.retrieveIsMerchant() -> {
                    dependencies.api.sendMoney(SendMoneyRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            pin = pin,
                            targetMsisdn = sanitizePhoneNumber(targetUserPhoneNumber),
                            amount = amount,
                            fee = currentSummary!!.fee.toString(),
                            transactionDescription = description,
                            deviceToken = dependencies.preferences.retrieveNotificationToken(),
                            isMerchant = "true",
                            ean = dependencies.preferences.retrieveMerchantInfo().ean,
                            entityUserName = dependencies.preferences.retrieveMerchantInfo().entityCustomUserName,
                            entityContactDetails = getMerchantNotificationInfo(dependencies.preferences.retrieveMerchantNotificationInfo())?.toMutableList(),
                            segmentType = dependencies.preferences.retrieveMerchantSegmentType()))
                            .map {
                                MoneyTransferResult(transactionId = retrieveTransactionId(it.transactionId, tag),
                                        description = it.description,
                                        vat = it.vat, levyTax = it.levyTax)
                            }
                }
                else -> dependencies.api.sendMoney(SendMoneyRequestParameters(
                        sessionToken = dependencies.preferences.retrieveToken(),
                        pin = pin,
                        targetMsisdn = sanitizePhoneNumber(targetUserPhoneNumber),
                        amount = amount,
                        fee = currentSummary!!.fee.toString(),
                        transactionDescription = description,
                        deviceToken = dependencies.preferences.retrieveNotificationToken()))
                        .map {
                            // The non-merchant plain send request carries none of the merchant
                            // fields, and its result keeps the levy tax from the response.
                            MoneyTransferResult(transactionId = retrieveTransactionId(it.transactionId, tag),
                                    description = it.description,
                                    vat = it.vat, levyTax = it.levyTax)
                        }
            }
        }
    }
}
