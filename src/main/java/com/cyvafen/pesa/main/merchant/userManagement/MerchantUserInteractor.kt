/*
 * Sends a merchant-user transfer as a bill payment in two steps. submitForm only stores the
 * receiver number. submitTransaction then passes that number and an amount to ifAreValid, whose
 * lambda calls payBill and maps the reply to a MoneyTransferResult. So submitForm must run first,
 * or targetMsisdn is still null when the transaction is built. The amount field is never assigned
 * in this class, so the amount always comes from the confirm summary.
 */
package com.cyvafen.pesa.main.merchant.userManagement

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.merchantUser.MerchantUserFormContent
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies

import io.reactivex.Observable

import java.util.Locale

import unnamed.sanitizePhoneNumber

class MerchantUserInteractor(
        dependencies: TransfersDependencies,
        private val preferences: UserPreferences,
        val numberLength:Int = 0

) : MoneyTransferInteractor(dependencies) {

    /**
     * Read again from dependencies on each access, not cached.
     */
    override val parameters: Parameters get() = dependencies.parameters

    private var targetMsisdn: String? = null

    private var amount: Double? = null
    private var selectedCountry: String? = null
    private var selectedNetwork: String? = null
    private var shortCode: String? = null
    private var description: String? = null
    private val tag = Tag(Layer.INTERACTOR, this)
    /**
     * Each access builds a new PhoneNumberValidator from the current parameters.
     */
    override val receiverNumberValidator: Validator<String>
        get() = validatePhoneNumber()


    override val amountValidator: Validator<Double>
        get() {
            return AmountValidator()
        }

    /**
     * Keeps the receiver for submitTransaction. When the content is not MerchantUserFormContent,
     * this also logs an error. Either way it returns an empty Observable, so no response is ever
     * emitted.
     */
    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {

        if (formContent !is MerchantUserFormContent) {
            logError(tag.method("submitForm")) {
                "Implementation error: form content should be of MerchantUserFormContent type, was: ${type(formContent)}"
            }
        }
        // This still runs after a failed type check, because receiverNumber is read through the
        // FormContent type.
        targetMsisdn = formContent.receiverNumber.content
        return Observable.empty()
    }

    /**
     * Builds its own AmountValidator instead of going through amountValidator.
     */
    override fun validateAmount(amount: Double?): ValidationResult {

        return AmountValidator().validate(amount)

    }

    private fun validatePhoneNumber(): Validator<String> {
        return PhoneNumberValidator(parameters)
    }

    /**
     * Uses the stored language and falls back to the device's default Locale when none is stored.
     */
    fun getCurrentLanguage() = preferences.retrieveLanguage() ?: Locale.getDefault()
    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        // The lambda's targetMsisdn and amount shadow the fields and hold the values handed to
        // ifAreValid. The fee is read with !!, so currentSummary must not be null whenever the
        // lambda runs. The sanitized number is sent as both msisdn and referenceNumber.
        return ifAreValid(targetMsisdn, amount ?: currentSummary?.amount,{targetMsisdn, amount->
            dependencies.api.payBill(
                    BillPaymentRequestParameters(
                            sessionToken = dependencies.preferences.retrieveToken(),
                            msisdn = targetMsisdn.sanitizePhoneNumber(), pin = pin,
                            transactionDescription = description,
                            companyId = null,
                            referenceNumber = targetMsisdn.sanitizePhoneNumber(),
                            fee = currentSummary!!.fee,
                            languageKey = getCurrentLanguage().language,
                            amount = amount,
                            shortCode = shortCode

                    )
            ).map { MoneyTransferResult(retrieveTransactionId(it.transactionId, tag), it.description) }

        })
    }

}
