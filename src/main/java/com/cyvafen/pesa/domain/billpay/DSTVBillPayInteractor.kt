/*
 * Builds bill-payment, fee and DSTV lookup requests, sends them through a
 * UserInteractiveApiService built from the given TigoApi and the user preferences, and validates
 * user input for amounts, descriptions and reference numbers. Every request reads the session
 * token from preferences at the moment it is built, so a token stored later is picked up by the
 * next call. Payment and fee calls branch on retrieveIsMerchant: merchant requests carry an
 * isMerchant flag of "true", and payment requests also add the merchant EAN, entity user name and
 * the entityContactDetails list, while customer requests leave those fields out. Results come back
 * as Observables, API progress is exposed through getApiStates, and error reactions are routed
 * through subscribeToApiErrorReactions.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestDSTVParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.DSTVRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDueAmount
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVProductList
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.ControlNumberValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

import java.util.Locale

import unnamed.sanitizePhoneNumber

/**
 * The constructor's api argument is not kept as is; it is wrapped together with userPreferences
 * into the private api service below. entityContactDetails defaults to null and is only attached
 * to merchant payment requests.
 */
class DSTVBillPayInteractor(
    api: TigoApi,
    private val userPreferences: UserPreferences,
    val parameters: Parameters,
    val entityContactDetails: List<MerchantNotificationParameters>? = null
) {
    private val tag = Tag(Layer.INTERACTOR, this)

    private val LUKU_ID: String = "001002"

    /**
     * The amount range and the description length limit are read from parameters once, when the
     * interactor is constructed.
     */
    private val amountValidator: Validator<Double> =
        AmountValidator().withRange(parameters.billPayAmountRange)
    private val descriptionValidator: TransactionDescriptionValidator =
        TransactionDescriptionValidator(parameters.getMaximumDescriptionLength)

    /**
     * Inside this initializer, api still refers to the constructor argument; every later use of
     * api in this class refers to this wrapper instead.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(
        api,
        userPreferences
    )

    private val controlNumberValidator: ControlNumberValidator = ControlNumberValidator()

    /**
     * Each read delegates to the wrapper, so subscribers see the wrapper's own stream of states.
     */
    val getApiStates: Observable<ApiState>
        get() = this.api.getApiStates

    class BillPaymentException(message: String) : Exception(message)

    /**
     * Sends a standard bill payment; the phone number is sanitized first and the language key is
     * the string form of currentLanguage.
     */
    fun makePayment(
        pin: String,
        description: String,
        referenceNumber: String,
        companyId: String,
        amount: Double,
        fee: Double
    ): Observable<TransactionResponse> {
        /**
         * Merchant payments add the merchant identity fields, and retrieveMerchantInfo is called
         * once for each field.
         */
        if (userPreferences.retrieveIsMerchant()) {
            return api.payBill(
                BillPaymentRequestParameters(
                    sessionToken = getToken().sessionToken,
                    msisdn = sanitizePhoneNumber(
                        userPreferences.retrieveMsisdn()
                    ),
                    pin = pin,
                    transactionDescription = description,
                    companyId = companyId,
                    fee = fee,
                    amount = amount,
                    languageKey = currentLanguage.toString(),
                    referenceNumber = referenceNumber,
                    isMerchant = "true",
                    ean = userPreferences.retrieveMerchantInfo().ean,
                    entityUserName = userPreferences.retrieveMerchantInfo().entityCustomUserName,
                    entityContactDetails = entityContactDetails,
                )
            )
        } else {
            // Customer payments omit isMerchant, ean, entityUserName and entityContactDetails,
            // leaving them to the parameter class's defaults.
            return api.payBill(
                BillPaymentRequestParameters(
                    sessionToken = getToken().sessionToken,
                    msisdn = sanitizePhoneNumber(
                        userPreferences.retrieveMsisdn()
                    ),
                    pin = pin,
                    transactionDescription = description,
                    companyId = companyId,
                    fee = fee,
                    amount = amount,
                    languageKey = currentLanguage.toString(),
                    referenceNumber = referenceNumber,
                )
            )
        }
    }

    /**
     * Same flow as makePayment, but it builds the DSTV request type with the chosen productCode
     * and sends it through payBillDSTV.
     */
    fun makePaymentDSTV(
        pin: String,
        description: String,
        referenceNumber: String,
        companyId: String,
        amount: Double,
        fee: Double,
        productCode: String
    ): Observable<TransactionResponse> {
        if (userPreferences.retrieveIsMerchant()) {
            return api.payBillDSTV(
                BillPaymentRequestDSTVParameters(
                    sessionToken = getToken().sessionToken,
                    msisdn = sanitizePhoneNumber(
                        userPreferences.retrieveMsisdn()
                    ),
                    pin = pin,
                    transactionDescription = description,
                    companyId = companyId,
                    fee = fee,
                    amount = amount,
                    languageKey = currentLanguage.toString(),
                    referenceNumber = referenceNumber,
                    productCode = productCode,
                    isMerchant = "true",
                    ean = userPreferences.retrieveMerchantInfo().ean,
                    entityUserName = userPreferences.retrieveMerchantInfo().entityCustomUserName,
                    entityContactDetails = entityContactDetails,
                )
            )
        } else {
            return api.payBillDSTV(
                BillPaymentRequestDSTVParameters(
                    sessionToken = getToken().sessionToken,
                    msisdn = sanitizePhoneNumber(
                        userPreferences.retrieveMsisdn()
                    ),
                    pin = pin,
                    transactionDescription = description,
                    companyId = companyId,
                    fee = fee,
                    amount = amount,
                    languageKey = currentLanguage.toString(),
                    referenceNumber = referenceNumber,
                    productCode = productCode,
                )
            )
        }
    }

    /**
     * Both branches request the fee through feeBillDSTV, leaving the second, third and sixth
     * arguments null; referenceNumber is passed through even when null.
     */
    fun getFee(
        companyId: String, amount: Double,
        referenceNumber: String?
    ): Observable<BillPaymentFeeResponse> {
        var parm: BillPaymentFeeRequestParameters

        // Only the merchant branch passes "true" as the eighth argument; the customer branch stops
        // at seven arguments.
        return if (userPreferences.retrieveIsMerchant()) {

            val token = getToken().sessionToken
            parm = BillPaymentFeeRequestParameters(token,
                null, null,
                companyId, amount, null, referenceNumber, "true")

            api.feeBillDSTV(parm)

        } else {
            val token = getToken().sessionToken
            parm = BillPaymentFeeRequestParameters(token,
                null, null,
                companyId, amount, null, referenceNumber)
            return api.feeBillDSTV(parm)
                .doOnError(){

                }
        }
    }

    /**
     * Looks up DSTV account details using only the session token and the reference number.
     */
    fun getDSTVDetails(
        referenceNumber: String?
    ): Observable<ResponseDSTVDetails> {
        return api.tigoDSTVDetails(
            DSTVRequestParameters(sessionToken = getToken().sessionToken,
                referenceNumber = referenceNumber)
        )
            .doOnNext {
            }
            .doOnError {
            }
    }

    /**
     * customerNumber is passed positionally as the second argument of DSTVRequestParameters, not
     * by name.
     */
    fun getDSTVProductList(
        customerNumber: String?
    ): Observable<ResponseDSTVProductList> {
        return api.tigoDSTVProductList(
            DSTVRequestParameters(sessionToken = getToken().sessionToken,
                customerNumber)
        )
            .doOnNext {
            }
            .doOnError {
            }
    }

    /**
     * Sends both the customer number and the named reference number, either of which may be null.
     */
    fun makeDSTVDueAmount(
        customerNumber: String?,
        referenceNumber: String?
    ): Observable<ResponseDSTVDueAmount> {
        return api.tigoDSTVDueAmount(
            DSTVRequestParameters(sessionToken = getToken().sessionToken,
                customerNumber,
                referenceNumber = referenceNumber)
        )
            .doOnNext {
            }
            .doOnError {
            }
    }

    /**
     * Hands the stream of error-reaction intentions to the wrapper and returns whatever the
     * wrapper's subscription call returns.
     */
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) =
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)

    /**
     * Falls back to the device's default locale when no language is stored; for example,
     * Locale("sw", "TZ") becomes the language key "sw_TZ".
     */
    val currentLanguage: Locale
        get() = userPreferences.retrieveLanguage() ?: Locale.getDefault()

    /**
     * Text that does not parse as a number, such as "12a", reaches the validator as null; "1500"
     * becomes 1500.0 and is checked against the bill-pay range.
     */
    fun validateAmount(amount: String): ValidationResult {
        val truncationExceptionValue = amount.toDoubleOrNull()
        return amountValidator.validate(truncationExceptionValue)
    }

    fun validateDescription(description: String): ValidationResult {
        return descriptionValidator.validate(description)
    }

    /**
     * A new validator is built for each call, configured by the given company, so the rules can
     * differ from one company to the next.
     */
    fun validateReferenceNumber(
        favoritableCompany: FavoritableCompany,
        referenceNumber: String
    ): ValidationResult {
        return ReferenceNumberValidator(favoritableCompany).validate(referenceNumber)
    }

    /**
     * The exception is created through the supplier each time a subscriber subscribes, so every
     * subscriber receives its own BillPaymentException.
     */
    private fun <T> getError(message: String): Observable<T> {
        return Observable.error {
            BillPaymentException(
                message
            )
        }
    }

    /**
     * Wraps whatever retrieveToken currently returns; the value is never cached here.
     */
    private fun getToken(): SessionToken = SessionToken(userPreferences.retrieveToken())

}
