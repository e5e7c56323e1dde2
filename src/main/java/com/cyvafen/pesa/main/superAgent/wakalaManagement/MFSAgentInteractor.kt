/*
 * Forwards entity, QR-EAN link, NIDA and wakala-list requests to a UserInteractiveApiService built
 * from the given TigoApi and preferences, and returns each call's Observable to the caller. Each
 * time the validators are read, new PhoneNumberValidator and AmountValidator instances are built.
 * Payment goes through submitTransaction. It reads the target number, amount and description held
 * in this instance and combines them with the confirmation summary into a bill payment request.
 * That request is sent through the dependencies' api, not the wrapped one. submitForm only checks
 * the form type and emits nothing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetWakalaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.WakalaEntityRequestParameters
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.SuperAgentInteractor
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.FormContent
import com.cyvafen.pesa.domain.transfers.MoneyTransferInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferResult
import com.cyvafen.pesa.domain.transfers.SubmitFormResponse
import com.cyvafen.pesa.domain.transfers.TransferDependencies
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentFormContent
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator

import io.reactivex.Observable

import java.util.Locale

import unnamed.sanitizePhoneNumber

class MFSAgentInteractor(
    api: TigoApi,
    private val preferences: UserPreferences,
    override val dependencies: TransferDependencies
) : MoneyTransferInteractor(dependencies), SuperAgentInteractor {



    /**
     * Read from dependencies on every access, so it reflects whatever Parameters the dependencies
     * hold at that moment.
     */
    override val parameters: Parameters get() = dependencies.parameters


    /**
     * Shadows the constructor's api parameter; the request methods below go through this wrapper,
     * while submitTransaction calls dependencies.api directly.
     */
    private val api = UserInteractiveApiService(apiService = api, userPreferences = preferences)
    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Payment inputs read by submitTransaction; when amount is null, the confirmation summary's
     * amount is passed instead.
     */
    private var targetMsisdn: String? = null
    private var amount: Double? = null
    private var description: String? = null


    override fun getEntityDetails(parameters: WakalaEntityRequestParameters) =
        api.getEntityDetails(parameters).doOnNext {

        }

    override fun linkQrWithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse> =
        api.linkQrWithEAN(parameters).doOnNext {

        }.doOnError {

        }

    override fun updateQrWithEAN(parameters: UpdateQREANParameters) =
        api.updateQrWithEAN(parameters).doOnNext {

        }
            .doOnError {

            }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> =
        api.createEntityDetails(parameters).doOnNext {

        }
            .doOnError {

            }

    override fun checkEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> =
        api.checkEntityDetails(parameters).doOnNext {

        }

    override fun nidaVerifyDetails(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> =
        api.nidaVerifyDetails(parameters).doOnNext {

        }



    override fun getWakalaInfoList(parameters: GetWakalaDetailsParameters): Observable<ResponseWakalaInfo> {
        return  api.getWakalaInfoList(parameters).doOnNext {

        }.doOnError {

        }
    }

    /**
     * A new validator is built on each read, so it always uses the current parameters.
     */
    override val receiverNumberValidator: Validator<String>
        get() = PhoneNumberValidator(dependencies.parameters)

    override val amountValidator: Validator<Double>
        get() = AmountValidator()

    override fun submitForm(formContent: FormContent): Observable<SubmitFormResponse> {
        // A wrong form type is only logged; in every case the result is Observable.empty(), which
        // completes without emitting a SubmitFormResponse.
        if (formContent !is MFSAgentFormContent) {
            logError(tag.method("submitForm")) { "Implementation error: form content should be of MFSAgentFormContent type, was: ${formContent.type()}" }
        }

        return Observable.empty()
    }

    override fun validateAmount(amount: Double?): ValidationResult = AmountValidator().validate(amount)

    fun getCurrentLanguage(): Locale {
        // A stored language takes precedence, otherwise the device default is used; for example, a
        // stored Locale.ENGLISH gives languageKey "en" in submitTransaction.
        return preferences.retrieveLanguage() ?: Locale.getDefault()!!
    }
    /**
     * Inside the lambda, currentSummary!! throws NullPointerException if no summary was passed, so
     * callers must supply one for its fee. The sanitized number is sent as both referenceNumber
     * and msisdn, companyId is always null, and each response is mapped to a MoneyTransferResult
     * from its transaction id and description.
     */
    override fun submitTransaction(
        pin: String,
        currentSummary: TransactionConfirmViewState?
    ): Observable<MoneyTransferResult> =
        ifAreValid(targetMsisdn, amount ?: currentSummary?.amount) { msisdn, amt ->

             dependencies.api.payBill(
                 BillPaymentRequestParameters(
                     sessionToken = dependencies.preferences.retrieveToken(),
                     referenceNumber = msisdn.sanitizePhoneNumber(),
                     amount = amt,
                     msisdn = msisdn.sanitizePhoneNumber(),
                     fee = currentSummary!!.fee,
                     pin = pin,
                     companyId = null,
                     transactionDescription = description,
                     languageKey = getCurrentLanguage().language
                 )
             )
                .map { MoneyTransferResult(retrieveTransactionId(it.transactionId, tag), it.description) }

        }


 }
