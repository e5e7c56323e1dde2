/*
 * Runs an international money transfer as two steps: submitForm requests a fee quote and builds
 * the confirmation summary, then submitTransaction pays it with the user's PIN. When the quote
 * arrives, the receiver, amount, description, country, network and short code are stored in
 * mutable fields. submitTransaction reads those fields back, so it relies on a quote having been
 * received first. Phone and amount validation look up the stored country and network preferences
 * in the configured country list to pick a number pattern and amount range. They fall back to the
 * general send-money rules when nothing matches.
 */
package com.cyvafen.pesa.transfers.imt

import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.IMTCalculateFeeParameters
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.imt.ImtFormContent
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidatorOtherCountries
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.transfers.TransfersDependencies

import io.reactivex.Observable

import java.util.Locale

import unnamed.sanitizePhoneNumber

/**
 * Takes the token, language and selected country and network from preferences, but the merchant
 * flag, full name and MSISDN from dependencies.preferences. A later quote overwrites the fields
 * stored by an earlier one.
 */
class IMTInteractor(dependencies: TransfersDependencies, private val preferences : UserPreferences, val numberLength :Int = 0) : MoneyTransferInteractor(dependencies) {

    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Null until a fee quote arrives; the receiver is kept as typed, unsanitized.
     */
    private var targetMsisdn: String? = null
    private var amount: Double? = null
    private var description: String? = null

    override val parameters get() = dependencies.parameters

    /**
     * Set from the form before the fee request and set again from the same form when the quote
     * arrives; shortCode is later sent with the payment.
     */
    private var selectedCountry : String? = null
    private var selectedNetwork : String? = null
    private var shortCode : String? = null

    /**
     * A getter, so each access builds a new validator from the preferences stored at that moment,
     * and a changed country or network applies on the next access.
     */
    override val receiverNumberValidator get() = validatePhoneNumber()
    override val amountValidator get() = AmountValidator()

   /**
    * Takes the first entry whose country name matches the stored country ignoring case, then the
    * network whose name equals the stored network exactly. Only when both are found does it check
    * the number against that entry's country code, allowed pattern and length.
    */
   private fun validatePhoneNumber() : Validator<String>  {
        var result : Validator<String>? = null

        if (parameters.imtConfig != null) {
            val imtConfig = this.parameters.imtConfig!!.filter { it?.countryName.equals(preferences.retrieveImtSelectedCountry(), true) }

            if (imtConfig.isNotEmpty()) {
                if (this.parameters.imtConfig != null && imtConfig[0]?.mno != null && imtConfig[0]?.mno!!.isNotEmpty()) {
                    // First config matching the selected country, narrowed to the selected network
                    val selectedMno = imtConfig[0]?.mno!!.firstOrNull { it.name == preferences.retrieveImtSelectedNetwork() }
                    if (selectedMno != null) {
                        val allowedMsisdnPattern = selectedMno.allowedNumbers!!
                        val countryCode = imtConfig[0]?.countryCode!!
                        val allowedMsisdnLength = imtConfig[0]?.allowedMsisdnLength!!
                        result = PhoneNumberValidatorOtherCountries(countryCode, allowedMsisdnPattern, allowedMsisdnLength)
                    }
                }
            }
        }
        // This is reached when imtConfig is null, no country matches, the matching entry has no
        // networks, or the selected network is not among them.
        return result ?: PhoneNumberValidator(parameters)
    }


    /**
     * Records country, network and short code before the fee request is sent.
     */
    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        when (formContent) {
            is ImtFormContent -> {
                selectedCountry = formContent.countryName.content
                selectedNetwork = formContent.networkType.content
                shortCode = formContent.shortCode

                return sendMoneyToOtherCountries(formContent)
            }
            else -> {
                logError(tag.method("submitForm")) {
                    "Implementation error: form content should be of ImtFormContent type, was: ${type(formContent)}"
                }
                // Any other form type is logged and answered with an empty Observable, which
                // completes without emitting a response.
                return Observable.empty()
            }
        }
    }

    override fun validateAmount(amount: Double?): ValidationResult {
        var range : ValidAmountRange? = parameters.sendMoneyAmountRange

        // Falls back to the default send-money range when no matching country or network is configured
        try {
            // A blank stored country skips the lookup and keeps the default range, as does a
            // matched entry with no network list.
            if (parameters.imtConfig != null && preferences.retrieveImtSelectedCountry().count() > 0) {
                // first throws NoSuchElementException when nothing matches, caught below to keep
                // the default. Example: the country matches but the network is not in its list, so
                // the range stays sendMoneyAmountRange.
                val imtConfig = this.parameters.imtConfig!!.first { it?.countryName.equals(preferences.retrieveImtSelectedCountry(), true) }

                if (imtConfig?.mno != null) {
                    val selectedMNOConfig = imtConfig.mno!!.first { it.name == preferences.retrieveImtSelectedNetwork() }
                    range = selectedMNOConfig.validAmountRange
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            range = parameters.sendMoneyAmountRange
        } catch (e: NoSuchElementException) {
            range = parameters.sendMoneyAmountRange
        }

        return AmountValidator().withRange(range).validate(amount)
    }

    private fun sendMoneyToOtherCountries(formContent: ImtFormContent): Observable<SubmitFormResponse> {
        val api = dependencies.api
        val parameters : IMTCalculateFeeParameters
        // Merchants get an extra sixth argument carrying their merchant flag; both branches send
        // the sanitized receiver number in two positions.
        if (dependencies.preferences.retrieveIsMerchant()) {
            parameters = IMTCalculateFeeParameters(
                    preferences.retrieveToken(),
                    formContent.shortCode,
                    sanitizePhoneNumber(formContent.receiverNumber.content),
                    sanitizePhoneNumber(formContent.receiverNumber.content),
                    formContent.amount.content,
                    dependencies.preferences.retrieveIsMerchant()
            )
        } else {
            parameters =
                    IMTCalculateFeeParameters(
                            preferences.retrieveToken(),
                            formContent.shortCode,
                            sanitizePhoneNumber(formContent.receiverNumber.content),
                            sanitizePhoneNumber(formContent.receiverNumber.content),
                            formContent.amount.content
                    )
        }

        // doOnNext runs before concatMap for each quote, so description, which submitFormResponse
        // reads, already holds this form's value when the summary is built. A missing fee reaches
        // ifFeeIsValid as 0.0.
        return api.imtCalculateFee(parameters).doOnNext {

            this.amount = formContent.amount.content
            this.description = formContent.description.content
            this.targetMsisdn = formContent.receiverNumber.content
            this.selectedCountry = formContent.countryName.content
            this.selectedNetwork = formContent.networkType.content
            this.shortCode = formContent.shortCode

        }.concatMap { response ->
            ifFeeIsValid(response.fee?.toDouble() ?: 0.0, { fee ->
                submitFormResponse(formContent,
                        fee,
                        response.receiverName,
                        response.companyNumber,
                        response.additionalInfo,
                        response.vat,
                        dependencies.preferences.retrieveFullName(),
                        response.transactionType,
                        response.levyTax
                )
            })
        }
    }

    /**
     * Receiver name comes from the quote, else from a contacts lookup; missing additional info or
     * company number become empty strings.
     */
    private fun submitFormResponse(formContent: ImtFormContent,
                                   fee: Double,
                                   receiverName: String?,
                                   companyNumber: String?,
                                   additionalInfo: String?,
                                   vat: Double?,
                                   payeeName: String?,
                                   transactionType: String?,
                                   levyTax: Double?
    ): SubmitFormResponse {
        // Null VAT or levy count as zero, so amount 1000, fee 30, VAT 4.8 and no levy give a total
        // of 1034.8.
        return SubmitFormResponse(
                receiverNumber = formContent.receiverNumber.content,
                receiverName = receiverName
                        ?: findNameInContacts(formContent.receiverNumber.content),
                amount = formContent.amount.content,
                fee = fee,
                total = fee+(vat ?: 0.0)+(levyTax ?: 0.0)+formContent.amount.content,
                description = description,
                photo = findPhotoInContacts(formContent.receiverNumber.content),
                additionalInfo = additionalInfo ?: "",
                companyNumber = companyNumber ?: "",
                payeeName = dependencies.preferences.retrieveFullName(),
                VAT = vat,
                payeeNumber = dependencies.preferences.retrieveMsisdn(),
                transactionType = transactionType,
                lexyTax = levyTax
        )
    }

    /**
     * Falls back to the device default locale; only its language code is sent with the payment.
     */
    val currentLanguage: Locale get() = preferences.retrieveLanguage() ?: Locale.getDefault()

    override fun submitTransaction(pin: String, currentSummary: TransactionConfirmViewState?): Observable<MoneyTransferResult> {
        val targetMsisdn = targetMsisdn
        // The amount stored from the quote wins, and the summary's amount is used only when none
        // was stored.
        val amount = this.amount ?: currentSummary?.amount

        // The sanitized number is sent both as receiver and as reference number. The fee comes
        // from the confirmation summary, while description and short code are those stored at
        // quote time.
        return ifAreValid(targetMsisdn, amount) { number, amount ->
            dependencies.api.payBill(BillPaymentRequestParameters(
                    preferences.retrieveToken(),
                    sanitizePhoneNumber(number),
                    pin,
                    referenceNumber = sanitizePhoneNumber(number),
                    fee = currentSummary!!.fee,
                    transactionDescription = description,
                    companyId = null,
                    languageKey = currentLanguage.language,
                    amount = amount,
                    shortCode = shortCode
            )).map {
                // The transaction id goes through retrieveTransactionId with this class's tag;
                // description, VAT and levy are copied from the payment response.
                MoneyTransferResult(
                        transactionId = retrieveTransactionId(it.transactionId, tag),
                        description = it.description,
                        vat = it.vat,
                        levyTax = it.levyTax
                )
            }
        }
    }
}
