/*
 * Runs a bill payment, as a MoneyTransferInteractor, for the receiver entered on a merchant-user
 * form. submitForm only stores the receiver number in targetMsisdn and emits nothing.
 * submitTransaction then reads that number, takes the amount from the field or the confirm
 * summary, and sends a payBill request with the PIN, fee, description, language code and
 * shortCode. The response is mapped to a MoneyTransferResult with the transaction id and
 * description, so submitForm must run before submitTransaction on the same instance.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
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
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber
import java.util.Locale

class MFSUserInteractor(dependencies: TransfersDependencies, private val preferences: UserPreferences) : MoneyTransferInteractor(dependencies) {

    private val tag = Tag(Layer.INTERACTOR, this)

    private var selectedNetwork: String? = null
    private var selectedCountry: String? = null
    private var description: String? = null
    private var amount: Double? = null
    private var targetMsisdn:String? = null
    private var shortCode:String? = null

    override fun getParameters(): Parameters {
        return dependencies.parameters
    }

    override fun getReceiverNumberValidator(): Validator<String> {
        return validatePhoneNumber()
    }

    private fun validatePhoneNumber(): Validator<String> {
        return PhoneNumberValidator(parameters)
    }

    override fun getAmountValidator(): Validator<Double> = AmountValidator()

    // Nothing is submitted here; the receiver is kept for submitTransaction, and a wrong content
    // type is only logged.
    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        if (formContent !is MerchantUserFormContent) {
            logError(tag.method("submitForm")) { "Implementation error: form content " +
                    "should be of MerchantUserFormContent type, was: ${type(formContent)}" }
        }
        // The number is kept in state for submitTransaction to read; if submitForm has not run,
        // that read yields null.
        targetMsisdn = formContent.receiverNumber.content
        return Observable.empty()
    }

    /**
     * A new AmountValidator is made on each call, as getAmountValidator also does.
     */
    override fun validateAmount(amount: Double?): ValidationResult = AmountValidator().validate(amount)

    /**
     * Uses the saved language preference, or the device default locale when none is stored;
     * submitTransaction sends only its language code, such as "en".
     */
    fun getCurrentLanguage(): Locale = preferences.retrieveLanguage() ?: Locale.getDefault()

    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        // Copied to locals so both values stay fixed while the request is built.
        val targetMsisdn: String? = targetMsisdn
        // The stored amount wins; when it is null the summary's amount is used, and if both are
        // null the amount is null.
        val amount: Double?       = amount ?: currentSummary?.amount

        // The same sanitized receiver number is sent as both target and source, and currentSummary
        // must be non-null here because its fee is read with !!.
        return ifAreValid(targetMsisdn, amount) { msisdn, amount ->
            dependencies.api.payBill(BillPaymentRequestParameters(
                    dependencies.preferences.retrieveToken(),
                    pin = pin,
                    otp = null,
                    targetMsisdn = msisdn.sanitizePhoneNumber(),
                    farmerDesc = description,
                    sourceNumber = msisdn.sanitizePhoneNumber(),
                    fee = currentSummary!!.fee,
                    targetDesc = getCurrentLanguage().language,
                    amount = amount,
                    targetName = shortCode
                )
            ).map { transactionResponse ->
                MoneyTransferResult(
                    retrieveTransactionId(transactionResponse.transactionId, tag),
                    transactionResponse.description)
            }
        }
    }
}
