/*
 * Pays a merchant from a scanned QR code or a typed merchant number: it validates and parses the
 * code, looks the merchant up, quotes a fee and sends the payment, all through the api and
 * preferences in TransferDependencies. Each step stores state the next one reads, both in mutable
 * fields (code, receiver, amount, description, bankId, receiverName) and in preferences such as
 * the entity number, bank type and pay-merchant type. submitForm and submitTransaction read the
 * code and receiver that submitData stores, so it must run first unless the interactor is built
 * for a favourite. The pay-merchant type preference and a seven-digit merchant number choose the
 * provider-specific lookup, fee and payment calls, with masterPassFee and makePayment as the
 * default path.
 */
package com.cyvafen.pesa.domain.codes

import com.cyvafen.pesa.domain.api.requests.AirtelMerchantPaymentRequest
import com.cyvafen.pesa.domain.api.requests.AirtelNameCheckRequest
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.MasterPassFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.domain.api.requests.PayTipRequest
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRLookUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRPaymentRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.codes.payment.CodeFormContent
import com.cyvafen.pesa.domain.codes.qr.QRCode
import com.cyvafen.pesa.domain.codes.qr.QRCodeParser
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.TransferDependencies
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.MerchantNumberValidator
import com.cyvafen.pesa.domain.validation.QRCodeValidator
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

import java.util.Locale

import unnamed.AppReleaseKillSwitch
import unnamed.sanitizePhoneNumber

/**
 * When isFavourite is true, fav must be non-null with a merchant name and number, since
 * submitData, submitForm and submitTransaction read them with !! and throw NullPointerException
 * otherwise. amountRange is the fallback range for amountValidator, and entityContactDetails goes
 * unchanged into the merchant-account send-money and QR payment requests.
 */
class CodePaymentInteractor(
    private val isFavourite: Boolean = false,
    private val fav: FavouritesItem? = null,
    dependencies: TransferDependencies,
    private val amountRange: ValidAmountRange?,
    val entityContactDetails: List<MerchantNotificationParameters>? = null
) : MoneyTransferInteractor(dependencies) {
    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Amount and description of the current form; submitForm and every fee call write them, and
     * submitTransaction prefers this amount over the confirmation summary's amount.
     */
    private var amount: Double? = null
    private var description: String? = null
    /**
     * Payee shown in the form and fee summary, set by submitData, or from the favourite in
     * submitForm; the fee summaries show "?" while it is null.
     */
    private var receiver: Recipient? = null
    /**
     * Code last stored by submitData, or the favourite's Invalid code; amountValidator, the
     * summaries' location and submitTransaction all read it.
     */
    private var code: Code? = null

    /**
     * Bank id of the current code, written by parseCode, submitData and submitTransaction and
     * handed to makeP2PPayment and makePayment.
     */
    private var bankId = ""
    /**
     * Filled only by airtelMerchantLookUp and otherwise stays empty; the fee methods hand it to
     * submitFormResponse.
     */
    private var receiverName = ""

    /**
     * One validator instance serves every validateQrCode call, while submitData builds its own.
     */
    private val qrCodeValidator = QRCodeValidator()

    override val parameters: Parameters
        get() = dependencies.parameters

    /**
     * A getter, so the range is chosen again on each read from the current code. A seven-digit
     * merchant id with a configured merchant limit picks the merchant-to-merchant or
     * subscriber-to-merchant range by account type; e.g. merchant id "1234567" on a subscriber
     * account uses subscriberToMerchant, while a six-digit id or a missing limit falls back to
     * amountRange.
     */
    override val amountValidator: Validator<Double>
        get() = when {
            code != null && code?.merchantId?.length == 7 && parameters.merchantTranscationLimit != null -> {

                if (dependencies.preferences.retrieveIsMerchant())
                    AmountValidator().withRange(parameters.merchantTranscationLimit!!.merchantToMerchant)
                else
                    AmountValidator().withRange(parameters.merchantTranscationLimit!!.subscriberToMerchant)
            }
            else -> {
                AmountValidator().withRange(amountRange)
            }
        }

    override val receiverNumberValidator: Validator<String>
        get() = MerchantNumberValidator()


    /**
     * Delegates to the shared QRCodeValidator; parseCode expects text that has passed this check.
     */
    fun validateQrCode(unvalidatedCode: String): ValidationResult = qrCodeValidator.validate(unvalidatedCode)

    /**
     * Besides returning the parsed code, stores its bank id in the field and saves the merchant id
     * and bank id to preferences, where makeP2PPayment and makePayment later read the bank type to
     * choose their target number. The two println calls write to standard output.
     */
    fun parseCode(validatedCode: String): Code {
        val code = QRCodeParser().toQRCode(validatedCode)
        bankId = code.bankId
        println("Code bankId-  : $bankId")
        println("Code merchantId-  : ${code.merchantId}")
        dependencies.preferences.saveIsPayMerchantQRId(code.merchantId)
        dependencies.preferences.saveIsPayMerchantBankType(bankId)
        return code
    }

    /**
     * Wraps the typed text in a MerchantNumber with empty location, bank id and name, then
     * validates only its merchantId with MerchantNumberValidator; validateNumberCode and
     * validateNumberCodeFailed build the same field.
     */
    fun parsePrePrintedCode(unvalidatedCode: String): ValidatedField<Code> =
        UnvalidatedField<Code>(
            MerchantNumber(
                merchantId = unvalidatedCode,
                location = "",
                bankId = "",
                merchantName = ""
            )
        )
            .validatedBy { MerchantNumberValidator().validate(it.merchantId) }

    fun validateNumberCode(unvalidatedCode: String): ValidatedField<Code> =
        UnvalidatedField<Code>(
            MerchantNumber(
                merchantId = unvalidatedCode,
                location = "",
                bankId = "",
                merchantName = ""
            )
        )
            .validatedBy { MerchantNumberValidator().validate(it.merchantId) }

    fun validateNumberCodeFailed(unvalidatedCode: String): ValidatedField<Code> =
        UnvalidatedField<Code>(
            MerchantNumber(
                merchantId = unvalidatedCode,
                location = "",
                bankId = "",
                merchantName = ""
            )
        )
            .validatedBy { MerchantNumberValidator().validate(it.merchantId) }

    /**
     * Chooses the lookup by the stored pay-merchant type first and only then by code length.
     * Example: with the first type string every code goes to airtelMerchantLookUp whatever its
     * length; with an unmatched type, "1234567" goes to lookTigoMerchantUp and "12345" to
     * lookMerchantMCUp.
     */
    fun lookMerchantUp(code: String) =
        when {
            dependencies.preferences.retrievePayMerchantType().equals("Airtel", true) -> {
                airtelMerchantLookUp(code)
            }
            dependencies.preferences.retrievePayMerchantType().equals("Halotel", true) -> {
                vodacomQRLookUp(code, "Halotel")
            }
            // Seven characters marks a number family with its own lookup; the third type string,
            // compared ignoring case, then picks vodacomQRLookUp over lookTigoMerchantUp.
            code.length == 7 -> {
                if (dependencies.preferences.retrievePayMerchantType().equals("M-PESA", true)) {
                    vodacomQRLookUp(code = code, paymentService = "mPesa")
                } else {
                    lookTigoMerchantUp(code)
                }
            }

            else -> {
                lookMerchantMCUp(code)
            }
        }

    /**
     * Looks up only the payee name, so the amount is sent as "0.0"; the location is always "-" and
     * a missing name becomes "?".
     */
    private fun vodacomQRLookUp(
        code: String,
        paymentService: String
    ): Observable<MerchantLookupResponse> {
        return dependencies.api.vodacomQRLookUp(
            VodacomQRLookUpRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                amount = "0.0",
                targetMSISDN = code,
                paymentService = paymentService
            )
        )
            .map {
                // Saves "1" to the pay-tip flag for every successful lookup here.
                dependencies.preferences.saveIsUserPayTipEnabled("1")
                MerchantLookupResponse(
                    name = it.name ?: "?",
                    location = "-"
                )
            }
    }

    /**
     * Clears the bank type, EAN and entity preferences left by an earlier lookup. With the bank
     * type empty, makePayment sends the typed code as utilityRef and makePaymentMC leaves
     * isMerchant null. Otherwise a stale entity number from a previous merchant could receive
     * the payment.
     */
    private fun lookMerchantMCUp(code: String): Observable<MerchantLookupResponse> {
        val api = dependencies.api
        return api.getMerchantInfo(
            MerchantLookupRequestParameters(
                dependencies.preferences.retrieveToken(),
                code,
                null,
                if (dependencies.preferences.retrieveLanguage().toString() == "en_TZ") "1"
                else "2"
            )
        )
            .map {
                dependencies.preferences.saveIsPayMerchantBankType("")
                dependencies.preferences.saveMerchantEntityEanLookUp("")
                dependencies.preferences.saveMerchantEntityLookUp("")
                // Unlike the cleared entity fields, the pay-tip flag is set to "1" for every
                // merchant found here.
                dependencies.preferences.saveIsUserPayTipEnabled("1")
                MerchantLookupResponse(
                    name = it.merchantName ?: "?",
                    location = it.location ?: "?"
                )
            }
    }

    /**
     * A response with an entity number switches later payments to that entity: its EAN, number and
     * the merchant bank-type constant go into preferences, so makePayment then sends the entity
     * number instead of the typed code. Without one, those fields are cleared but the pay-tip flag
     * keeps its previous value.
     */
    private fun lookTigoMerchantUp(code: String): Observable<MerchantLookupResponse> {
        val api = dependencies.api
        return api.payMerchantLookUp(
            MerchantPayLookUpParameters(
                code,
                dependencies.preferences.retrieveToken(),
                if (dependencies.preferences.retrieveLanguage().toString() == "en_TZ") "1"
                else "2"
            )
        ).map {
            if (null != it.entityMsisdn) {
                // The EAN and entity number stored here are what sendMoneyFee quotes for and what
                // makePaymentMC's subscriber request sends.
                dependencies.preferences.saveMerchantEntityEanLookUp(it.ean)
                dependencies.preferences.saveMerchantEntityLookUp(it.entityMsisdn)
                dependencies.preferences.saveIsPayMerchantBankType(AppReleaseKillSwitch.lksTigoPesaMerchantCode)
                // Missing tip or dynamic QR values are saved as "0"; toString turns whatever type
                // the response uses into the stored string.
                dependencies.preferences.saveIsUserPayTipEnabled((it.enablePayTip ?: "0").toString())
                dependencies.preferences.saveMerchantDynamicQRId((it.dynamicQRId ?: "0").toString())
                MerchantLookupResponse(
                    name = it.entityName ?: "?",
                    location = it.address ?: "?"
                )
            } else {
                // Clearing the bank type sends the next makePayment back to the typed code.
                dependencies.preferences.saveMerchantEntityEanLookUp("")
                dependencies.preferences.saveMerchantEntityLookUp("")
                dependencies.preferences.saveIsPayMerchantBankType("")
                dependencies.preferences.saveMerchantDynamicQRId("")
                MerchantLookupResponse(
                    name = it.entityName ?: "?",
                    location = it.address ?: "?"
                )
            }
        }
    }


    /**
     * Stores the code, or for a favourite an Invalid code made from the favourite, and builds the
     * form shown to the user. The branch follows the type of the argument, not the stored code, so
     * a favourite still gets the parsed code's location and amount.
     */
    fun submitData(code: Code): CodeFormContent {
        if (isFavourite) {
            this.code = Invalid(
                merchantName = fav?.merchantName!!,
                merchantId = fav.merchantNo!!
            )
        } else {
            this.code = code
        }
        return when (code.type) {
            CodeType.NUMBER -> {
                // The bare cast smart-casts the parameter for the rest of the branch; a code whose
                // type says NUMBER but is not a MerchantNumber throws ClassCastException.
                code as MerchantNumber
                bankId = code.bankId
                receiver = Recipient(
                    fullName = code.merchantName,
                    number = code.merchantId
                )
                // A typed number starts with amount 0.0 and an empty description for the user to
                // fill.
                CodeFormContent(
                    recipient = receiver!!,
                    location = code.location,
                    receiverNumber = UnvalidatedField(code.merchantId)
                        .validatedBy { MerchantNumberValidator().validate(it) },
                    amount = UnvalidatedField(0.0),
                    description = UnvalidatedField("")
                )
            }

            CodeType.QR -> {
                code as QRCode
                // The QR code's bank id replaces whatever parseCode stored.
                bankId = code.bankId
                // A QR code may carry its own amount; the form uses it, or 0.0 when absent.
                amount = code.amount
                receiver = if (isFavourite) {
                    Recipient(
                        fullName = fav?.merchantName!!,
                        number = fav.merchantNo!!
                    )
                } else {
                    Recipient(
                        fullName = code.merchantName,
                        number = code.merchantId
                    )
                }

                // The receiver number field starts empty and is checked by the QR rules, not the
                // merchant number rules.
                CodeFormContent(
                    recipient = receiver!!,
                    location = code.location,
                    receiverNumber = UnvalidatedField("")
                        .validatedBy { QRCodeValidator().validate(it) },
                    amount = UnvalidatedField(code.amount ?: 0.0),
                    description = UnvalidatedField("")
                )
            }
        }
    }


    /**
     * Routes the fee quote by pay-merchant type first, then by a seven-digit receiver number, then
     * by account type. Example: a subscriber paying "1234567" with an unmatched type gets
     * sendMoneyFee; a merchant paying "12345" gets a zero-fee response; a subscriber paying
     * "12345" gets masterPassFee. Unless this is a favourite, submitData must have set receiver,
     * because the first branches read it with !!.
     */
    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        if (isFavourite) {
            receiver = Recipient(
                fullName = fav?.merchantName!!,
                number = fav.merchantNo!!
            )
            // The fee and payment calls read the payee from this preference, so a favourite
            // overrides whatever an earlier lookup stored.
            dependencies.preferences.saveMerchantEntityLookUp(receiver!!.number)
        }
        amount = formContent.amount.content
        description = formContent.description.content
        return when {


            dependencies.preferences.retrievePayMerchantType()
                .equals("Airtel", ignoreCase = true) -> {
                // airtelFeeCalculation reads the payee number back from this preference.
                dependencies.preferences.saveMerchantEntityLookUp(receiver!!.number)
                airtelFeeCalculation(formContent)
            }
            dependencies.preferences.retrievePayMerchantType()
                .equals("Halotel", ignoreCase = true) -> {
                dependencies.preferences.saveMerchantEntityLookUp(receiver!!.number)
                vodacomQRLookUpFee(formContent, "Halotel")
            }
            // A null receiver counts as not seven digits and falls through to the account-type
            // branches.
            receiver?.let {
                it.number.length == 7
            } ?: kotlin.run {
                false
            } -> {
                if (dependencies.preferences.retrievePayMerchantType()
                        .equals("M-Pesa", ignoreCase = true)
                ) {
                    // vodacomQRLookUpFee quotes for the number saved here, not for the receiver
                    // field.
                    dependencies.preferences.saveMerchantEntityLookUp(receiver!!.number)
                    vodacomQRLookUpFee(formContent, "mPesa")
                } else {
                    if (dependencies.preferences.retrieveIsMerchant()) {
                        sendMoneyFee(formContent)
                    } else {
                        // A favourite skipped the lookup, so it runs here first to refresh the
                        // entity preferences that sendMoneyFee reads; concatMap waits for each
                        // lookup result before quoting the fee.
                        if (isFavourite) {
                            lookMerchantUp(
                                receiver?.number ?: ""
                            )
                                .doOnNext { }
                                .concatMap {
                                    sendMoneyFee(formContent)
                                }
                        } else {
                            sendMoneyFee(formContent)
                        }

                    }
                }
            }

            // Merchant accounts paying a number of any other length get no fee call: fee 0.0 and
            // total equal to the amount, e.g. 5000.0 gives total 5000.0.
            dependencies.preferences.retrieveIsMerchant() -> {
                Observable.just(
                    SubmitFormResponse(
                        receiver?.number ?: "?",
                        receiver?.fullName ?: "?",
                        amount ?: 0.0,
                        0.0,
                        amount ?: 0.0,
                        description,
                        location = code?.location ?: "?"
                    )
                )
            }
            else -> {

                masterPassFee(formContent)

            }
        }
    }

    /**
     * Both requests strip the receiver number to digits, e.g. "12-34 5" becomes "12345". The
     * unchecked String cast throws if the field holds another type. Merchant accounts send the
     * merchant flag.
     */
    private fun masterPassFee(formContent: FormContent): Observable<SubmitFormResponse> {
        // The two requests differ only in the trailing merchant flag, which the subscriber branch
        // leaves out; both store amount and description when the fee arrives and pass it through
        // ifFeeIsValid.
        return if (dependencies.preferences.retrieveIsMerchant()) {
            dependencies.api.getMasterPassFee(
                MasterPassFeeRequestParameters(
                    dependencies.preferences.retrieveToken(),
                    "0000",
                    formContent.amount.content,
                    formContent.receiverNumber.content.filter(Char::isDigit),
                    dependencies.preferences.retrieveNotificationToken(),
                    dependencies.preferences.retrieveIsMerchant()
                )
            )
                .doOnNext { response ->
                    amount = formContent.amount.content
                    description = formContent.description.content
                }
                .concatMap { response ->
                    ifFeeIsValid(response.fee) { fee ->
                        
                            submitFormResponse(
                                formContent = formContent,
                                fee = fee,
                                receiverName = receiverName,
                                payeeName = null,
                                transactionType = null,
                                levyTax = null
                            )
                    }
                }
        } else {

            dependencies.api.getMasterPassFee(
                MasterPassFeeRequestParameters(
                    dependencies.preferences.retrieveToken(),
                    "0000",
                    formContent.amount.content,
                    formContent.receiverNumber.content.filter(Char::isDigit),
                    dependencies.preferences.retrieveNotificationToken(),
                )
            )
                .doOnNext { response ->
                    amount = formContent.amount.content
                    description = formContent.description.content
                }
                .concatMap { response ->
                    ifFeeIsValid(response.fee) { fee ->
                        
                            submitFormResponse(
                                formContent = formContent,
                                fee = fee,
                                receiverName = receiverName,
                                payeeName = null,
                                transactionType = null,
                                levyTax = null
                            )
                    }
                }


        }
    }

    /**
     * Unlike vodacomQRLookUp, this call sends the real amount and the entity number stored by
     * submitForm, and takes the fee straight from the response without ifFeeIsValid; a missing fee
     * becomes 0.00. The summary names the payee from this response, "-" if absent, with an empty
     * location.
     */
    private fun vodacomQRLookUpFee(
        formContent: FormContent,
        paymentService: String = ""
    ): Observable<SubmitFormResponse> {
        return dependencies.api.vodacomQRLookUp(
            VodacomQRLookUpRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                amount = formContent.amount.content.toString(),
                targetMSISDN = dependencies.preferences.retrieveMerchantEntityLookUp(),
                paymentService = paymentService
            )
        )
            .doOnNext { response ->
                amount = formContent.amount.content
                description = formContent.description.content
            }
            .concatMap { response ->
                Observable.just(submitVComQRFormResponse(
                    formContent = formContent,
                    fee = response.fee?.toDouble() ?: 0.00,
                    receiverName = response.name,
                    vat = null,
                    payeeName = null,
                    transactionType = null,
                    levyTax = null
                ))
            }
    }


    /**
     * The payee is the entity number stored in preferences by a lookup or by submitForm, not the
     * receiver field, which this local name shadows. Merchant accounts add the merchant flag; both
     * branches send the segment type and then build the summary through ifFeeIsValid.
     */
    private fun sendMoneyFee(
        formContent: FormContent,
        dynamicQRId: String = ""
    ): Observable<SubmitFormResponse> {
        val receiver = dependencies.preferences.retrieveMerchantEntityLookUp()

        return if (dependencies.preferences.retrieveIsMerchant()) {
            dependencies.api.getSendMoneyFee(
                SendMoneyFeeRequestParameters(
                    dependencies.preferences.retrieveToken(),
                    amount = formContent.amount.content,
                    agentNumber = receiver,
                    deviceToken = dependencies.preferences.retrieveNotificationToken(),
                    isMerchant = dependencies.preferences.retrieveIsMerchant(),
                    segmentType = dependencies.preferences.retrieveMerchantSegmentType()
                )
            )
                .doOnNext { response ->
                    amount = formContent.amount.content
                    description = formContent.description.content
                }
                .concatMap { response ->
                    ifFeeIsValid(response.fee) { fee ->
                        
                            submitFormResponse(
                                formContent = formContent,
                                fee = fee,
                                receiverName = receiverName,
                                payeeName = null,
                                transactionType = null,
                                levyTax = null
                            )
                    }
                }
        } else {

            dependencies.api.getSendMoneyFee(
                SendMoneyFeeRequestParameters(
                    dependencies.preferences.retrieveToken(),
                    amount = formContent.amount.content,
                    agentNumber = receiver,
                    deviceToken = dependencies.preferences.retrieveNotificationToken(),
                    segmentType = dependencies.preferences.retrieveMerchantSegmentType()
                )
            )
                .doOnNext { response ->
                    amount = formContent.amount.content
                    description = formContent.description.content
                }
                .concatMap { response ->
                    ifFeeIsValid(response.fee) { fee ->
                        
                            submitFormResponse(
                                formContent = formContent,
                                fee = fee,
                                receiverName = receiverName,
                                payeeName = null,
                                transactionType = null,
                                levyTax = null
                            )
                    }
                }
        }
    }

    /**
     * Summary for the confirmation step: payee from the receiver field, location from the stored
     * code, and total as fee plus form amount, e.g. fee 150.0 and amount 10000.0 give 10150.0. The
     * levy tax goes into the field named lexyTax.
     */
    private fun submitFormResponse(
        formContent: FormContent,
        fee: Double,
        receiverName: String,
        vat: Double? = null,
        payeeName: String?,
        transactionType: String?,
        levyTax: Double?
    ) = SubmitFormResponse(
        receiverNumber = receiver?.number ?: "?",
        receiverName = receiver?.fullName ?: "?",
        amount = amount ?: 0.0,
        fee = fee,
        total = fee + formContent.amount.content,
        description = description,
        location = code?.location ?: "?",
        transactionType = transactionType,
        lexyTax = levyTax
    )

    /**
     * Same totals as submitFormResponse, but the payee name comes from the lookup response ("-"
     * when null) and the location is always empty.
     */
    private fun submitVComQRFormResponse(
        formContent: FormContent,
        fee: Double,
        receiverName: String?,
        vat: Double? = null,
        payeeName: String?,
        transactionType: String?,
        levyTax: Double?
    ) = SubmitFormResponse(
        receiverNumber = receiver?.number ?: "?",
        receiverName = receiverName ?: "-",
        amount = amount ?: 0.0,
        fee = fee,
        total = fee + formContent.amount.content,
        description = description,
        location = "",
        transactionType = transactionType,
        lexyTax = levyTax
    )

    /**
     * A favourite is paid from the stored favourite number and returns before the code check,
     * choosing only by length: seven digits use makeP2PPayment, any other length makePayment.
     * Otherwise the stored code supplies the number and bank id, and the pay-merchant type and
     * length pick among airtelPayment, makeP2PPayment and makePayment. The amount is the one
     * stored by submitForm, or the confirmation summary's when none is stored.
     */
    override fun submitTransaction(
        pin: String,
        currentSummary: TransactionConfirmViewState?
    ): Observable<MoneyTransferResult> {
        if (isFavourite) {
            this.code = Invalid(
                merchantName = fav?.merchantName!!,
                merchantId = fav.merchantNo!!
            )
            return ifAreValid(
                msisdn = fav.merchantNo!!,
                amount = amount ?: currentSummary?.amount
            ) { number, money ->
                when {
                    number.length == 7 -> {
                        makeP2PPayment(
                            bankId,
                            pin,
                            number,
                            money,
                            currentSummary?.fee ?: 0.0
                        )
                            .map { response ->
                                response.payTip?.let {
                                    // Saves the tip's transaction id to preferences, an absent id
                                    // as an empty string.
                                    dependencies.preferences.savePayTipTransactionId(
                                        it.transactionID ?: ""
                                    )
                                }
                                MoneyTransferResult(
                                    transactionId = response.transactionId ?: "?",
                                    description = response.description,
                                    transactionDate = null,
                                    vat = response.vat,
                                    levyTax = response.levyTax,
                                    payTipTransactionId = response.payTip?.transactionID
                                )
                            }
                    }
                    else -> {
                        makePayment(
                            bankId, pin,
                            number,
                            money,
                            currentSummary?.fee ?: 0.0
                        )
                            .map { response ->
                                response.payTip?.let {
                                    dependencies.preferences.savePayTipTransactionId(
                                        it.transactionID ?: ""
                                    )
                                }
                                // The QR payment response reports its id as telepinTransactionId
                                // and carries a date, unlike the send-money response.
                                MoneyTransferResult(
                                    transactionId = response.telepinTransactionId ?: "?",
                                    description = response.description,
                                    transactionDate = response.transactionDate,
                                    vat = response.vat,
                                    levyTax = response.levyTax
                                )
                            }
                    }
                }

            }
        }
        // Reassigning the field to itself only checks it: a null code throws
        // IllegalStateException, so submitData must run before a non-favourite payment.
        this.code = this.code ?: throw IllegalStateException(
            "Serious implementation error! Impossible to submit transaction when code is null!"
        )

        // code is a mutable property, so Kotlin cannot smart-cast it and each branch casts
        // explicitly. A QR code pays its raw scanned text; any other Code subtype completes empty
        // without paying.
        val receiverNumber = when (code) {

            is QRCode -> {
                (code as QRCode).also {
                    bankId = it.bankId
                }.raw
            }
            is MerchantNumber -> {

                (code as MerchantNumber).also {
                    // A seven-digit typed number gets bank id "" under the matching pay-merchant
                    // type and the merchant bank-type constant otherwise; numbers of other lengths
                    // keep their own bankId.
                    bankId = if (it.merchantId.length == 7) {
                        if (dependencies.preferences.retrievePayMerchantType()
                                .equals("M-Pesa", ignoreCase = true)
                        ) {
                            ""
                        } else {
                            AppReleaseKillSwitch.lksTigoPesaMerchantCode
                        }
                    } else {
                        it.bankId
                    }
                }.merchantId
            }
            else -> return Observable.empty()
        }

        // Falls back to the confirmation summary's amount when submitForm has not stored one.
        val merchantAmount = amount ?: currentSummary?.amount

        return ifAreValid(
            msisdn = receiverNumber,
            amount = merchantAmount
        ) { number, money ->
            when {
                // The first type string pays through airtelPayment whatever the number length,
                // with an empty sender name.
                dependencies.preferences.retrievePayMerchantType()
                    .equals(
                        other = "Airtel",
                        ignoreCase = true
                    ) -> airtelPayment(
                    pin = pin,
                    utilityRef = number,
                    amount = money,
                    senderName = "",
                    fee = currentSummary?.fee ?: 0.0
                )

                // The second type string always uses makeP2PPayment, which sends it through
                // vodacomQRPayment.
                dependencies.preferences.retrievePayMerchantType()
                    .equals(
                        other = "Halotel",
                        ignoreCase = true
                    ) -> {
                    makeP2PPayment(
                        bankId,
                        pin,
                        number,
                        money,
                        currentSummary?.fee ?: 0.0
                    )
                        .map { response ->
                            response.payTip?.let { dependencies.preferences.savePayTipTransactionId(it.transactionID ?: "") }
                            MoneyTransferResult(
                                transactionId = response.transactionId ?: "?",
                                description = response.description,
                                transactionDate = null,
                                vat = response.vat,
                                payTipTransactionId = response.payTip?.transactionID
                            )
                        }
                }
                // Other seven-digit numbers also use makeP2PPayment; the type preference picks its
                // request there.
                number.length == 7 -> {
                    makeP2PPayment(
                        bankId,
                        pin,
                        number,
                        money,
                        currentSummary?.fee ?: 0.0
                    )
                        .map { response ->
                            response.payTip?.let { dependencies.preferences.savePayTipTransactionId(it.transactionID ?: "") }
                            MoneyTransferResult(
                                transactionId = response.transactionId ?: "?",
                                description = response.description,
                                transactionDate = null,
                                vat = response.vat,
                                payTipTransactionId = response.payTip?.transactionID
                            )
                        }
                }
                else -> {
                    // Every remaining case is a QR or typed code payment through makePayment.
                    makePayment(
                        bankId, pin,
                        number,
                        money,
                        currentSummary?.fee ?: 0.0
                    )
                        .map { response ->
                            response.payTip?.let {
                                dependencies.preferences.savePayTipTransactionId(
                                    it.transactionID ?: ""
                                )
                            }
                            MoneyTransferResult(
                                transactionId = response.telepinTransactionId ?: "?",
                                description = response.description,
                                transactionDate = response.transactionDate,
                                vat = response.vat,
                                levyTax = response.levyTax
                            )
                        }
                }
            }
        }
    }

    /**
     * Builds the request from preferences: two type strings go to vodacomQRPayment and all others
     * to sendMoney, and the account type adds merchant-only fields. The send-money target is the
     * stored entity number, while utilityRef travels as merchantId.
     */
    private fun makeP2PPayment(
        bankId: String,
        pin: String,
        utilityRef: String,
        amount: Double,
        fee: Double
    ): Observable<SendMoneyResponse> {
        val bankType = dependencies.preferences.retrieveIsPayMerchantBankType()

        val entityLookUp =
            if (bankType.isNotEmpty()) sanitizePhoneNumber(dependencies.preferences.retrieveMerchantEntityLookUp())
            else null

        // Tipping counts as enabled whenever a tip number is stored, even if no tip amount is.
        val isPayTipEnabled = dependencies.preferences.retrievePayTipNumber().isNotEmpty()

        val payTip = if (dependencies.preferences.retrievePayTipNumber()
                .isNotEmpty() && dependencies.preferences.retrievePayTipAmount().isNotEmpty()
        ) {
            PayTipRequest(
                targetMSISDN = dependencies.preferences.retrievePayTipNumber(),
                amount = dependencies.preferences.retrievePayTipAmount().toDouble()
            )
        } else null

        return when {
            // For merchant accounts the send-money request marks tigoMerchantPay "true" and adds
            // the merchant's EAN, custom user name, contact details copied into a mutable list,
            // and segment type.
            dependencies.preferences.retrieveIsMerchant() -> {
                when {
                    // Merchant accounts send no tip fields for this type, unlike every other
                    // vodacomQRPayment request here.
                    dependencies.preferences.retrievePayMerchantType()
                        .equals(
                            other = "M-Pesa",
                            ignoreCase = true
                        ) -> dependencies.api.vodacomQRPayment(
                        VodacomQRPaymentRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            PINCode = pin,
                            targetMsisdn = utilityRef,
                            amount = amount.toString(),
                            fee = fee.toString(),
                            paymentService = "mPesa"
                        )
                    )
                    dependencies.preferences.retrievePayMerchantType()
                        .equals(
                            other = "Halotel",
                            ignoreCase = true
                        ) -> dependencies.api.vodacomQRPayment(
                        VodacomQRPaymentRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            PINCode = pin,
                            targetMsisdn = utilityRef,
                            amount = amount.toString(),
                            fee = fee.toString(),
                            enablePayTip = isPayTipEnabled,
                            payTip = payTip,
                            paymentService = "Halotel"
                        )
                    )
                    else -> dependencies.api.sendMoney(
                        SendMoneyRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            pin = pin,
                            targetMsisdn = dependencies.preferences.retrieveMerchantEntityLookUp(),
                            amount = amount,
                            fee = fee.toString(),
                            tigoMerchantPay = "true",
                            ean = dependencies.preferences.retrieveMerchantInfo().ean,
                            entityUserName = dependencies.preferences.retrieveMerchantInfo().entityCustomUserName,
                            entityContactDetails = entityContactDetails?.toMutableList(),
                            merchantId = utilityRef,
                            enablePayTip = isPayTipEnabled,
                            payTip = payTip,
                            segmentType = dependencies.preferences.retrieveMerchantSegmentType()
                        )
                    )
                }
            }
            else -> {
                // Subscriber requests always carry tip fields, and their send-money request marks
                // tigoMerchantPay "false" with no EAN or segment type.
                when {
                    dependencies.preferences.retrievePayMerchantType()
                        .equals(
                            other = "M-Pesa",
                            ignoreCase = true
                        ) -> dependencies.api.vodacomQRPayment(
                        VodacomQRPaymentRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            PINCode = pin,
                            targetMsisdn = utilityRef,
                            amount = amount.toString(),
                            fee = fee.toString(),
                            enablePayTip = isPayTipEnabled,
                            payTip = payTip,
                            paymentService = "mPesa"
                        )
                    )
                    dependencies.preferences.retrievePayMerchantType()
                        .equals(
                            other = "Halotel",
                            ignoreCase = true
                        ) -> dependencies.api.vodacomQRPayment(
                        VodacomQRPaymentRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            PINCode = pin,
                            targetMsisdn = utilityRef,
                            amount = amount.toString(),
                            fee = fee.toString(),
                            enablePayTip = isPayTipEnabled,
                            payTip = payTip,
                            paymentService = "Halotel"
                        )
                    )
                    else -> dependencies.api.sendMoney(
                        SendMoneyRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            pin = pin,
                            targetMsisdn = dependencies.preferences.retrieveMerchantEntityLookUp(),
                            amount = amount,
                            fee = fee.toString(),
                            tigoMerchantPay = "false",
                            merchantId = utilityRef,
                            enablePayTip = isPayTipEnabled,
                            payTip = payTip
                        )
                    )
                }
            }
        }

    }

    /**
     * Chooses the utility reference from preferences: with a non-empty stored bank type the
     * sanitized entity number replaces the typed code, and that bank type is passed on. Example:
     * after lookTigoMerchantUp found an entity, the entity number is paid; after lookMerchantMCUp
     * cleared the type, the code itself is paid.
     */
    private fun makePayment(
        bankId: String,
        pin: String,
        utilityRef: String,
        amount: Double,
        fee: Double
    ): Observable<QrCodePaymentResponse> =
        makePaymentMC(
            pin = pin,
            utilityRef = if (dependencies.preferences.retrieveIsPayMerchantBankType().isNotEmpty()) sanitizePhoneNumber(
                dependencies.preferences.retrieveMerchantEntityLookUp()
            )
            else utilityRef,
            amount = amount, bankId = dependencies.preferences.retrieveIsPayMerchantBankType(),
            fee = fee
        )


    /**
     * Both account types send "TIGO_MERCHANT" as isMerchant only when bankId is non-empty.
     * Merchant accounts take EAN and user name from the stored merchant info and pass the contact
     * details; subscribers take EAN and entity number from the lookup preferences and add tip
     * fields.
     */
    private fun makePaymentMC(
        pin: String,
        utilityRef: String,
        amount: Double,
        bankId: String = "",
        fee: Double
    ): Observable<QrCodePaymentResponse> = dependencies.api.payWithQrCode(

        if (dependencies.preferences.retrieveIsMerchant()) {
            QrCodePaymentRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                pin = pin,
                amount = amount,
                utilityRef = utilityRef,
                fee = fee.toString(),
                isMerchant = if (bankId.isNotEmpty()) "TIGO_MERCHANT" else null,
                ean = dependencies.preferences.retrieveMerchantInfo().ean,
                entityUserName = dependencies.preferences.retrieveMerchantInfo().entityCustomUserName,
                entityContactDetails = entityContactDetails,
                customerMsisdn = null
            )
        } else {
            // Same tip rules as makeP2PPayment: a stored number enables tipping, and a tip request
            // also needs a numeric stored amount.
            val isPayTipEnabled = dependencies.preferences.retrievePayTipNumber().isNotEmpty()

            val payTip = if (dependencies.preferences.retrievePayTipNumber()
                    .isNotEmpty() && dependencies.preferences.retrievePayTipAmount().isNotEmpty()
            ) {
                PayTipRequest(
                    targetMSISDN = dependencies.preferences.retrievePayTipNumber(),
                    amount = dependencies.preferences.retrievePayTipAmount().toDouble()
                )
            } else null
            QrCodePaymentRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                pin = pin,
                amount = amount,
                utilityRef = utilityRef,
                fee = fee.toString(),
                isMerchant = if (bankId.isNotEmpty()) "TIGO_MERCHANT" else null,
                ean = dependencies.preferences.retrieveMerchantEntityEanLookUp(),
                entityMsisdn = dependencies.preferences.retrieveMerchantEntityLookUp(),
                enablePayTip = isPayTipEnabled,
                payTip = payTip,
                customerMsisdn = null
            )

        }

    )

    /**
     * Pays a bill without touching this interactor's state: the payer is the sanitized subscriber
     * number, the reference is the sanitized stored merchant number, and the language key is
     * currentLanguage as a string.
     */
    fun makePaymentBillPay(
        pin: String,
        description: String,
        companyId: String,
        amount: Double,
        fee: Double
    ): Observable<TransactionResponse> {

        return dependencies.api.payBill(
            BillPaymentRequestParameters(
                sessionToken = dependencies.preferences.retrieveToken(),
                msisdn = sanitizePhoneNumber(dependencies.preferences.retrieveSubscriberMsisdn()),
                pin = pin,
                transactionDescription = description,
                companyId = companyId,
                referenceNumber = sanitizePhoneNumber(dependencies.preferences.retrieveMerchantMsisdn()),
                fee = fee,
                languageKey = currentLanguage.toString(),
                amount = amount
            )
        )
    }

    /**
     * Returns the payee's first name, empty if absent, keeps it in receiverName and saves the code
     * as the entity number that airtelFeeCalculation reads next.
     */
    private fun airtelMerchantLookUp(code: String): Observable<MerchantLookupResponse> {
        return dependencies.api.airtelNameCheck(
            request = AirtelNameCheckRequest(
                sessionToken = dependencies.preferences.retrieveToken(),
                merchantCode = code
            )
        )
            .map {
                receiverName = it.firstName ?: ""
                dependencies.preferences.saveMerchantEntityLookUp(
                    entityLookup = code
                )
                MerchantLookupResponse(
                    name = it.firstName ?: "",
                    location = "-"
                )
            }
    }

    /**
     * Quotes the fee for the stored entity number; the merchant flag is assigned after
     * construction, so subscriber requests leave it at the class default.
     */
    private fun airtelFeeCalculation(formContent: FormContent): Observable<SubmitFormResponse> {
        val msisdn = dependencies.preferences.retrieveMerchantEntityLookUp()
        val sendMoneyFeeRequestParameters = SendMoneyFeeRequestParameters(
            sessionToken = dependencies.preferences.retrieveToken(),
            amount = formContent.amount.content,
            agentNumber = msisdn,
            deviceToken = dependencies.preferences.retrieveNotificationToken(),
            segmentType = dependencies.preferences.retrieveMerchantSegmentType()
        )
        if (dependencies.preferences.retrieveIsMerchant()) sendMoneyFeeRequestParameters.isMerchant =
            dependencies.preferences.retrieveIsMerchant()

        // The same doOnNext and ifFeeIsValid steps as sendMoneyFee follow the fee response.
        return dependencies.api.airtelCalculateFee(
            sendMoneyFeeRequestParameters
        )
            .doOnNext { response ->
                amount = formContent.amount.content
                description = formContent.description.content
            }
            .concatMap { response ->
                ifFeeIsValid(response.fee) { fee ->
                    
                        submitFormResponse(
                            formContent = formContent,
                            fee = fee,
                            receiverName = receiverName,
                            payeeName = null,
                            transactionType = null,
                            levyTax = null
                        )
                }
            }
    }

    /**
     * Checks the PIN with the sender name as entity user name; isMerchant is the string "true" for
     * merchant accounts and null otherwise.
     */
    private fun airtelPaymentPinValidation(
        pin: String,
        senderName: String
    ): Observable<ResponseAuthenticateSubscriber> {
        return dependencies.api.authenticateSubscriber(
            AuthenticateSubscriberRequest(
                sessionToken = dependencies.preferences.retrieveToken(),
                entityUsername = senderName,
                PINCode = pin,
                isMerchant = if (dependencies.preferences.retrieveIsMerchant()) "true" else null
            )
        )
    }

    /**
     * Pays the merchant code with the amount, sender name and PIN; the result has no date, a
     * missing id becomes "?" and the description is the response message.
     */
    private fun airtelPayment(
        pin: String,
        utilityRef: String,
        amount: Double,
        senderName: String,
        fee: Double? = null
    ): Observable<MoneyTransferResult> {
        return dependencies.api.airtelMerchantPayment(
            AirtelMerchantPaymentRequest(
                sessionToken = dependencies.preferences.retrieveToken(),
                merchantCode = utilityRef,
                amount = amount,
                senderName = senderName,
                pinCode = pin
            )
        )
            .map {
                MoneyTransferResult(
                    transactionId = it.transactionID ?: "?",
                    description = it.message,
                    transactionDate = null
                )
            }


    }

    /**
     * Send-money fee quote for the stored entity number: merchant accounts get the merchant flag,
     * and any non-empty tigoMerchantPay argument, e.g. "x", sets the request flag to "true"; the
     * summary then goes through ifFeeIsValid like the other quotes.
     */
    private fun feeP2P(formContent: FormContent, tigoMerchantPay: String = ""): Observable<SubmitFormResponse> {
        val msisdn = dependencies.preferences.retrieveMerchantEntityLookUp()
        val sendMoneyFeeRequestParameters = SendMoneyFeeRequestParameters(
            sessionToken = dependencies.preferences.retrieveToken(),
            amount = formContent.amount.content,
            agentNumber = msisdn,
            deviceToken = dependencies.preferences.retrieveNotificationToken(),
            segmentType = dependencies.preferences.retrieveMerchantSegmentType()
        )
        if (dependencies.preferences.retrieveIsMerchant()) sendMoneyFeeRequestParameters.isMerchant = dependencies.preferences.retrieveIsMerchant()
        if (tigoMerchantPay.isNotEmpty()) {
            sendMoneyFeeRequestParameters.tigoMerchantPay = "true"
        }

        return dependencies.api.getSendMoneyFee(
            sendMoneyFeeRequestParameters
        )
            .doOnNext { response ->
                amount = formContent.amount.content
                description = formContent.description.content
            }
            .concatMap { response ->
                ifFeeIsValid(response.fee) { fee ->
                    
                        submitFormResponse(
                            formContent = formContent,
                            fee = fee,
                            receiverName = receiverName,
                            payeeName = null,
                            transactionType = null,
                            levyTax = null
                        )
                }
            }
    }

    /**
     * The stored language, or the device default Locale when none is stored; makePaymentBillPay
     * sends it as its language key.
     */
    val currentLanguage: Locale
        get() = dependencies.preferences.retrieveLanguage() ?: Locale.getDefault()
}
